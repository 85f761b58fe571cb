/*
 * Forwards each value of a reload, started by pull-to-refresh or by reconnecting after an error,
 * into categories and detaches that source once it reports SUCCESS or ERROR.
 */
package app.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.data.resource.Resource
import app.data.resource.Status
import pl.zalsavan.polandin.data.pojo.MediaElement

class ReloadObserver(
    private val viewModel: HomeCategoryViewModel,
    private val source: LiveData<Resource<List<MediaElement>>>
)
    : Observer<Resource<List<MediaElement>>> {

    override fun onChanged(resources: Resource<List<MediaElement>>) {
        viewModel.categories.value = resources
        val loadingState = resources.status
        // SUCCESS and ERROR end the load
        if (loadingState == Status.SUCCESS || loadingState == Status.ERROR) {
            // Once detached, a finished source can no longer overwrite categories.
            viewModel.categories.removeSource(source)
        }
    }
}

package regulations.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.content.ContentLoader
import app.content.StringListCallback
import app.data.resource.Resource
import app.data.resource.Status

/**
 * The regulations texts: the greeting first, then the lines of the description.
 */
class RegulationsViewModel(private val contentLoader: ContentLoader) : ViewModel() {

    val resource = MutableLiveData<Resource<List<String>>>()

    /**
     * Publishes LOADING at once; the callback replaces it with the answer.
     */
    fun loadRegulations() {
        resource.value = Resource(Status.LOADING, null)
        contentLoader.apiService.getRegulations()
            .enqueue(StringListCallback(resource, contentLoader.defaultErrorHandler))
    }
}

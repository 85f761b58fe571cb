/*
 * Forwards each request state into the gallery mediator, then detaches the request once it
 * settles.
 */
package app.gallery

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import pl.zalsavan.polandin.data.pojo.GalleryDetails
import app.data.resource.Resource
import app.data.resource.Status

class GalleryDetailsObserver(
    private val liveData: MediatorLiveData<Resource<GalleryDetails>>,
    private val source: LiveData<Resource<GalleryDetails>>
) : Observer<Resource<GalleryDetails>> {
    override fun onChanged(resource: Resource<GalleryDetails>) {
        liveData.run {
            // postValue delivers later on the main thread, but removeSource runs at once, so after
            // SUCCESS or ERROR nothing more from source is forwarded.
            postValue(resource)
            when (resource?.status) {
                Status.SUCCESS, Status.ERROR -> removeSource(source)
                else -> Unit
            }
        }
    }
}

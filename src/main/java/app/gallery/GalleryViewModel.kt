/*
 * Turns the gallery id into a resource stream. Each id emission, even a repeated value, makes
 * switchMap build a fresh MediatorLiveData that starts a new request, so setting the id is how
 * loads and retries begin.
 */
package app.gallery

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.content.ApiHolder
import app.content.GalleryDetailsCallback
import core.livedata.NullableLiveData
import network.NetworkConnectionLiveData
import pl.zalsavan.polandin.data.pojo.GalleryDetails
import app.data.resource.Resource
import app.data.resource.Status

class GalleryViewModel(
    private var repository: ApiHolder,
    private var networkConnectionLiveData: NetworkConnectionLiveData
) : ViewModel() {

    val galleryId = MutableLiveData<Long>()

    val gallery = Transformations.switchMap(galleryId) {
        // A null id starts no request.
        if (it == null) {
            NullableLiveData<Resource<GalleryDetails>>()
        } else {
            MediatorLiveData<Resource<GalleryDetails>>().apply {
                val details = MutableLiveData<Resource<GalleryDetails>>()
                // Set before the sources are added, so an observer first receives LOADING.
                details.value = Resource(Status.LOADING, null)
                repository.api.getGalleryDetails(it).enqueue(GalleryDetailsCallback(details))
                addSource(details, GalleryDetailsObserver(this, details))
                // Connectivity is listened to only while the mediator has active observers.
                addSource(networkConnectionLiveData, ConnectionObserver(this, this@GalleryViewModel))
            }
        }
    } as MediatorLiveData<Resource<GalleryDetails>>
}

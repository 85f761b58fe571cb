/*
 * Requests the list of media elements asynchronously and exposes it as LiveData. The returned
 * LiveData starts at LOADING, and the ApiCallback passed to enqueue later overwrites it with
 * either a SUCCESS resource or an error resource, in both cases carrying the ListResponse items
 * rather than the wrapper. apiService and defaultErrorHandler are lateinit and must be set before
 * loadMediaElements runs.
 */
package app.content

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiService
import app.data.resource.Resource
import app.data.resource.Status
import app.error.ResourceErrorMessages
import app.networking.ApiCallback
import pl.zalsavan.polandin.data.pojo.ListResponse
import pl.zalsavan.polandin.data.pojo.MediaElement

class MediaElementsLoader {

    lateinit var apiService: ApiService

    lateinit var defaultErrorHandler: ResourceErrorMessages

    /**
     * Every call issues its own request and returns a fresh LiveData, so two calls yield two
     * independent results.
     */
    fun loadMediaElements(): LiveData<Resource<List<MediaElement>>> {
        // Returns at once with LOADING; the value is replaced when the call reports back.
        return MutableLiveData<Resource<List<MediaElement>>>().also { liveData ->
            liveData.setValue(Resource(Status.LOADING, null))

            val call = apiService.mediaElements()
            call.enqueue(object : ApiCallback<ListResponse<MediaElement>>(defaultErrorHandler) {
                override fun onError(resource: Resource<ListResponse<MediaElement>>) {
                    // A missing message turns into an empty string, while any items and the error
                    // code pass through unchanged.
                    liveData.setValue(Resource(resource.message ?: "", resource.data?.items, resource.errorCode))
                }

                override fun onSuccess(resource: Resource<ListResponse<MediaElement>>) {
                    liveData.setValue(Resource(Status.SUCCESS, resource.data?.items))
                }
            })
        }
    }
}

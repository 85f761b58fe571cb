/*
 * Starts an asynchronous request for media categories and exposes the result as LiveData. The
 * caller gets a LiveData already set to LOADING, and the enqueued ApiCallback later replaces that
 * value with a success or error Resource holding the list unwrapped from the ListResponse.
 * apiService and defaultErrorHandler must be assigned before loadMediaCategories is called.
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
import pl.zalsavan.polandin.data.pojo.MediaCategory

class MediaCategoriesLoader {

    lateinit var apiService: ApiService

    lateinit var defaultErrorHandler: ResourceErrorMessages

    /**
     * Each call makes a new LiveData and a new request; LiveData returned by earlier calls is
     * never updated by this one.
     */
    fun loadMediaCategories(): LiveData<Resource<List<MediaCategory>>> {
        // Returns at once with LOADING; the value is replaced when the call reports back.
        return MutableLiveData<Resource<List<MediaCategory>>>().also { liveData ->
            liveData.setValue(Resource(Status.LOADING, null))

            val call = apiService.mediaCategories()
            call.enqueue(object : ApiCallback<ListResponse<MediaCategory>>(defaultErrorHandler) {
                override fun onError(resource: Resource<ListResponse<MediaCategory>>) {
                    // A null message is replaced with an empty string; any items and the error
                    // code are carried over.
                    liveData.setValue(Resource(resource.message ?: "", resource.data?.items, resource.errorCode))
                }

                override fun onSuccess(resource: Resource<ListResponse<MediaCategory>>) {
                    liveData.setValue(Resource(Status.SUCCESS, resource.data?.items))
                }
            })
        }
    }
}

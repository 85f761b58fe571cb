/*
 * Retrofit callback that publishes gallery details into LiveData: a present, successful body
 * yields a SUCCESS resource with its data, while a missing body, an unsuccessful body or a
 * transport failure all yield the same error resource with code -1.
 */
package app.content

import androidx.lifecycle.MutableLiveData
import app.data.resource.Resource
import app.data.resource.Status
import app.log.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import pl.zalsavan.polandin.data.networking.response.ApiResponse
import pl.zalsavan.polandin.data.pojo.GalleryDetails

class GalleryDetailsCallback(private val liveData: MutableLiveData<Resource<GalleryDetails>>) :
    Callback<ApiResponse<GalleryDetails>> {
    override fun onResponse(
        call: Call<ApiResponse<GalleryDetails>>,
        response: Response<ApiResponse<GalleryDetails>>
    ) {
        val resultResponse = response.body()
        // Retrofit returns a null body for non-2xx HTTP responses as well as for empty ones, so
        // both cases land here.
        if (resultResponse == null) {
            liveData.setValue(Resource("error", null, -1))
        } else if (resultResponse.isSuccessfull) {
            liveData.setValue(Resource(Status.SUCCESS, resultResponse.data))
        } else {
            liveData.setValue(Resource("error", null, -1))
        }
    }

    override fun onFailure(
        call: Call<ApiResponse<GalleryDetails>>,
        t: Throwable
    ) {
        // Hand the failure to every registered log tree
        for (tree in Logger.trees) {
            tree.logError(t)
        }
        // Set after logging; observers get the same error as for a bad response and cannot tell
        // the two apart.
        liveData.setValue(Resource("error", null, -1))
    }
}

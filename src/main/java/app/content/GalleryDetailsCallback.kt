package app.content

import androidx.lifecycle.y
import app.data.resource.Resource
import ce.b_2
import ce.d_2
import ce.x_2
import pl.zalsavan.polandin.data.networking.response.ApiResponse
import pl.zalsavan.polandin.data.pojo.GalleryDetails

class GalleryDetailsCallback(private val liveData: y<Resource<GalleryDetails>>) :
    d_2<ApiResponse<GalleryDetails>> {
    override fun a(
        call: b_2<ApiResponse<GalleryDetails>>,
        response: x_2<ApiResponse<GalleryDetails>>
    ) {
        // A null body and an unsuccessful body both publish the same error with code -1.
        val resultResponse = response.b
        if (resultResponse == null) {
            liveData.l(Resource("error", null, -1))
        } else if (resultResponse.isSuccessfull) {
            val data = resultResponse.data
            liveData.l(Resource(1, data))
        } else {
            liveData.l(Resource("error", null, -1))
        }
    }

    /**
     * The throwable is logged first, then published as the same code -1 error.
     */
    override fun b(
        call: b_2<ApiResponse<GalleryDetails>>,
        t: Throwable
    ) {
        // Hand the failure to every registered log tree
        for (tree in fe.a_2.b) {
            tree.b(t)
        }
        liveData.l(Resource("error", null, -1))
    }
}

package app.paging

import androidx.lifecycle.y
import app.api.ApiService
import app.network.LoadState
import b1.g_2
import ce.b_2
import ce.d_2
import ce.x_2
import pl.zalsavan.polandin.data.networking.response.ApiResponse
import pl.zalsavan.polandin.data.pojo.ListResponse
import pl.zalsavan.polandin.data.pojo.MediaElement

/**
 * Keys are page numbers starting at 1, and an empty page ends paging. First-page status goes to
 * initialState, later pages to networkState.
 */
class MediaPageDataSource(val apiService: ApiService, var pageSize: Int) :
    g_2<Int, MediaElement>() {


    val networkState = y<LoadState>()
    val initialState = y<LoadState>()


    var retryAction: (() -> Any)? = null

    override fun m(
        params: g_2.e_2<Int>,
        callback: g_2.c_2<Int, MediaElement>
    ) {

        initialState.j(LoadState.LOADING)
        // Clears any status left from later page loads before the first page starts.
        networkState.j(null)

        // Always page 1; the params key is not used.
        apiService.getMediaList(1, pageSize).M(
            object : d_2<ApiResponse<ListResponse<MediaElement>>> {
                override fun b(
                    call: b_2<ApiResponse<ListResponse<MediaElement>>>,
                    t: Throwable
                ) {
                    initialState.j(LoadState.error("CONNECTION ERROR"))
                }

                override fun a(
                    call: b_2<ApiResponse<ListResponse<MediaElement>>>,
                    response: x_2<ApiResponse<ListResponse<MediaElement>>>
                ) {
                    val body = response.b
                    // Checked before response.a(), so body is non-null in the branches below.
                    if (body == null) {
                        initialState.j(LoadState("BODY RESPONSE IS NULL"))
                        // retryAction reruns this same request with the same callback.
                        retryAction = { m(params, callback) }
                    } else if (response.a()) {
                        if (body.isSuccessfull) {
                            val items = arrayListOf<MediaElement>()
                            // Null data or null items counts as an empty page.
                            body.data?.let { rsp ->
                                rsp.items?.let {
                                    items.addAll(it)
                                }
                            }
                            initialState.j(LoadState.SUCCESS)
                            var nextKey: Int? = null
                            // Page 2 follows only when page 1 had items; an empty first page means
                            // no further loads.
                            if (items.isNotEmpty()) nextKey = 2
                            callback.a(items, nextKey)
                        } else {
                            initialState.j(LoadState("API ERROR"))
                            retryAction = { m(params, callback) }
                        }
                    } else {
                        initialState.j(LoadState("HTTP ERROR"))
                        retryAction = { m(params, callback) }
                    }
                }
            })
    }


    override fun l(
        params: g_2.f_2<Int>,
        callback: g_2.a_2<Int, MediaElement>
    ) {

    }

    override fun k(
        params: g_2.f_2<Int>,
        callback: g_2.a_2<Int, MediaElement>
    ) {
        networkState.j(LoadState.LOADING)
        apiService.getMediaList(params.a, pageSize).M(
            object : d_2<ApiResponse<ListResponse<MediaElement>>> {
                override fun a(
                    call: b_2<ApiResponse<ListResponse<MediaElement>>>,
                    response: x_2<ApiResponse<ListResponse<MediaElement>>>
                ) {
                    val body = response.b
                    // A null body or a 404 is treated as the end of the list: an empty page, no
                    // next key, and SUCCESS rather than an error.
                    if (body == null || response.a.e == 404) {
                        callback.a(emptyList(), null)
                        networkState.j(LoadState.SUCCESS)
                        return
                    }
                    if (response.a()) {
                        if (body.isSuccessfull) {
                            val items = arrayListOf<MediaElement>()
                            body.data?.let { rsp ->
                                rsp.items?.let {
                                    items.addAll(it)
                                }
                            }
                            networkState.j(LoadState.SUCCESS)
                            var nextKey: Int? = null
                            // Page 3 with items gives key 4; an empty page stops further loading.
                            if (items.isNotEmpty()) nextKey = params.a + 1
                            callback.a(items, nextKey)
                        } else {
                            networkState.j(LoadState.error("API ERROR"))
                            // Retry repeats this same page with the original callback.
                            retryAction = { k(params, callback) }
                        }
                    } else {
                        networkState.j(LoadState.error("HTTP ERROR"))
                        retryAction = { k(params, callback) }
                    }
                }

                override fun b(
                    call: b_2<ApiResponse<ListResponse<MediaElement>>>,
                    t: Throwable
                ) {
                    networkState.j(LoadState.error("CONNECTION ERROR"))
                    retryAction = { k(params, callback) }
                }
            })


    }
}

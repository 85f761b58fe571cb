/*
 * Loads media elements from the API page by page, starting at page 1 and raising the key by one
 * while pages come back non-empty. The first load reports its progress through initialState and
 * later loads report through networkState, both as LoadState values. A failed request stores a
 * closure in retryAction that repeats the same load with its original params and callback, and
 * nothing retries until a caller invokes it. Pages before the first are never requested, because
 * the first page reports no previous key.
 */
package app.paging

import androidx.lifecycle.MutableLiveData
import app.api.ApiService
import androidx.paging.PageKeyedDataSource
import paging.LoadState
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import pl.zalsavan.polandin.data.networking.response.ApiResponse
import pl.zalsavan.polandin.data.pojo.ListResponse
import pl.zalsavan.polandin.data.pojo.MediaElement

class MediaPageDataSource(val apiService: ApiService, var pageSize: Int) :
    PageKeyedDataSource<Int, MediaElement>() {


    val networkState = MutableLiveData<LoadState>()
    val initialState = MutableLiveData<LoadState>()


    /**
     * Holds the latest failed load, and success paths leave it unchanged.
     */
    var retryAction: (() -> Any)? = null

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, MediaElement>
    ) {

        initialState.postValue(LoadState.LOADING)
        // Clears any append state before the first page is fetched.
        networkState.postValue(null)

        apiService.getMediaList(1, pageSize).enqueue(
            object : Callback<ApiResponse<ListResponse<MediaElement>>> {
                override fun onFailure(
                    call: Call<ApiResponse<ListResponse<MediaElement>>>,
                    t: Throwable
                ) {
                    initialState.postValue(LoadState.error("CONNECTION ERROR"))
                    // The retry re-runs loadInitial with the same callback, so the paging library
                    // gets its result once a retry succeeds.
                    retryAction = { loadInitial(params, callback) }
                }

                override fun onResponse(
                    call: Call<ApiResponse<ListResponse<MediaElement>>>,
                    response: Response<ApiResponse<ListResponse<MediaElement>>>
                ) {
                    val body = response.body()
                    // Checked before response.isSuccessful, so body is non-null in the branches below.
                    if (body == null) {
                        initialState.postValue(LoadState.error("BODY RESPONSE IS NULL"))
                        retryAction = { loadInitial(params, callback) }
                    } else if (response.isSuccessful) {
                        if (body.isSuccessfull) {
                            val items = arrayListOf<MediaElement>()
                            // A missing data or items field yields an empty page rather than an
                            // error.
                            body.data?.let { rsp ->
                                rsp.items?.let {
                                    items.addAll(it)
                                }
                            }
                            initialState.postValue(LoadState.SUCCESS)
                            var nextKey: Int? = null
                            // An empty first page ends paging, because with no next key loadAfter
                            // is never called.
                            if (items.isNotEmpty()) nextKey = 2
                            callback.onResult(items, null, nextKey)
                        } else {
                            initialState.postValue(LoadState.error("API ERROR"))
                            retryAction = { loadInitial(params, callback) }
                        }
                    } else {
                        initialState.postValue(LoadState.error("HTTP ERROR"))
                        retryAction = { loadInitial(params, callback) }
                    }
                }
            })
    }


    /**
     * Left empty because loadInitial passes a null previous key, so the paging library has no key
     * to request earlier pages with.
     */
    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, MediaElement>
    ) {

    }

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, MediaElement>
    ) {
        // Only networkState changes here, and initialState keeps its first-load result.
        networkState.postValue(LoadState.LOADING)
        apiService.getMediaList(params.key, pageSize).enqueue(
            object : Callback<ApiResponse<ListResponse<MediaElement>>> {
                override fun onResponse(
                    call: Call<ApiResponse<ListResponse<MediaElement>>>,
                    response: Response<ApiResponse<ListResponse<MediaElement>>>
                ) {
                    val body = response.body()
                    // A successful answer without a body or a 404 is treated as the end of the list:
                    // an empty page, no next key, and SUCCESS rather than an error.
                    if (body == null && response.isSuccessful || response.code() == 404) {
                        callback.onResult(emptyList(), null)
                        networkState.postValue(LoadState.SUCCESS)
                        return
                    }
                    // At this point body is null only for unsuccessful responses, which fall to
                    // the HTTP error branch.
                    if (response.isSuccessful && body != null) {
                        if (body.isSuccessfull) {
                            val items = arrayListOf<MediaElement>()
                            body.data?.let { rsp ->
                                rsp.items?.let {
                                    items.addAll(it)
                                }
                            }
                            networkState.postValue(LoadState.SUCCESS)
                            var nextKey: Int? = null
                            // For example, a non-empty page 3 yields next key 4, and an empty page
                            // stops further loads.
                            if (items.isNotEmpty()) nextKey = params.key + 1
                            callback.onResult(items, nextKey)
                        } else {
                            networkState.postValue(LoadState.error("API ERROR"))
                            // On errors the callback is left uncalled until retryAction runs, so
                            // the list stays at its current length.
                            retryAction = { loadAfter(params, callback) }
                        }
                    } else {
                        networkState.postValue(LoadState.error("HTTP ERROR"))
                        retryAction = { loadAfter(params, callback) }
                    }
                }

                override fun onFailure(
                    call: Call<ApiResponse<ListResponse<MediaElement>>>,
                    t: Throwable
                ) {
                    // Failures during appends go to networkState, not initialState, so an already
                    // shown list can show its own error state.
                    networkState.postValue(LoadState.error("CONNECTION ERROR"))
                    retryAction = { loadAfter(params, callback) }
                }
            })


    }
}

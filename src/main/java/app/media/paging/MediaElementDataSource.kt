/*
 * Loads MediaElement items for one category page by page from ApiService and passes them to the
 * paging library's callbacks. loadInitial always asks for page 1 and reports its progress through
 * initialState. loadAfter asks for the page in params.key and reports through networkState. When a
 * load fails, retryAction is set to a lambda that repeats that load with its original params and
 * callback, and a caller can invoke it. Page keys count up from 2. An empty page gives a null next
 * key, which ends paging. loadBefore does nothing, so the list only grows forward.
 */
package app.media.paging

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import app.api.ApiService
import paging.LoadState
import pl.zalsavan.polandin.data.networking.response.ApiResponse
import pl.zalsavan.polandin.data.pojo.ListResponse
import pl.zalsavan.polandin.data.pojo.MediaElement
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MediaElementDataSource(
    val apiService: ApiService,
    var pageSize: Int,
    val categoryId: Long
) : PageKeyedDataSource<Int, MediaElement>() {

    /**
     * initialState covers only the first-page request and networkState covers later pages;
     * postValue is used throughout, which is allowed from any thread.
     */
    val initialState = MutableLiveData<LoadState>()
    val networkState = MutableLiveData<LoadState>()
    /**
     * It is set only on failure paths, and each time it replaces the previous lambda with one for
     * the load that just failed.
     */
    var retryAction: (() -> Any)? = null

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, MediaElement>
    ) {
        initialState.postValue(LoadState.LOADING)
        // Resets networkState to null, so observers see no later-page state while the first page
        // loads.
        networkState.postValue(null)

        // Page 1 is fixed here; the size comes from pageSize, not from params.requestedLoadSize.
        val request =
            apiService.fetchPage(categoryId, 1, pageSize)

        request.enqueue(object : Callback<ApiResponse<ListResponse<MediaElement>>> {
            override fun onResponse(
                call: Call<ApiResponse<ListResponse<MediaElement>>>,
                response: Response<ApiResponse<ListResponse<MediaElement>>>
            ) {
                val body = response.body()
                // The null body is checked first, so it reports BODY RESPONSE IS NULL whatever the
                // HTTP status is.
                when {
                    body == null -> {
                        initialState.postValue(LoadState.error("BODY RESPONSE IS NULL"))
                        retryAction = { loadInitial(params, callback) }
                    }
                    response.isSuccessful -> {
                        // isSuccessfull is the API's own flag in the body, checked separately from
                        // the HTTP status.
                        if (!body.isSuccessfull) {
                            initialState.postValue(LoadState.error("API ERROR"))
                            retryAction = { loadInitial(params, callback) }
                        } else {
                            val resultList = ArrayList<MediaElement>()
                            // Null data or null items leave resultList empty.
                            body.data?.items?.let {
                                resultList.addAll(0, it)
                            }
                            initialState.postValue(LoadState.SUCCESS)
                            // There is no previous key before page 1. For example, 20 items give
                            // next key 2, while 0 items give null and no loadAfter follows.
                            callback.onResult(
                                resultList,
                                null,
                                if (resultList.isEmpty()) null else 2
                            )
                        }
                    }
                    else -> {
                        initialState.postValue(LoadState.error("HTTP ERROR"))
                        retryAction = { loadInitial(params, callback) }
                    }
                }
            }

            override fun onFailure(
                call: Call<ApiResponse<ListResponse<MediaElement>>>,
                t: Throwable
            ) {
                initialState.postValue(LoadState.error("CONNECTION ERROR"))
                retryAction = { loadInitial(params, callback) }
            }

        })
    }

    /**
     * loadInitial passes null as the previous key, so the paging library has no key to load before
     * the first page.
     */
    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, MediaElement>
    ) {
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, MediaElement>) {
        networkState.postValue(LoadState.LOADING)

        // params.key is the next key from the previous result, which is 2 on the first call after
        // loadInitial.
        val request = apiService.fetchPage(
            categoryId,
            params.key,
            pageSize
        )

        request.enqueue(object : Callback<ApiResponse<ListResponse<MediaElement>>> {
            override fun onResponse(
                call: Call<ApiResponse<ListResponse<MediaElement>>>,
                response: Response<ApiResponse<ListResponse<MediaElement>>>
            ) {
                val body = response.body()
                when {
                    // A successful answer without a body or a 404 counts as the end of the list. An
                    // empty result with no next key stops paging, and the state is SUCCESS rather
                    // than an error.
                    body == null && response.isSuccessful || response.code() == 404 -> {
                        callback.onResult(emptyList(), null)
                        networkState.postValue(LoadState.SUCCESS)
                    }
                    // The body != null check lets body be used as non-null below.
                    response.isSuccessful && body != null -> {
                        if (!body.isSuccessfull) {
                            networkState.postValue(LoadState.error("API ERROR"))
                            retryAction = { loadAfter(params, callback) }
                        } else {
                            val resultList = ArrayList<MediaElement>()
                            body.data?.items?.let {
                                resultList.addAll(0, it)
                            }
                            networkState.postValue(LoadState.SUCCESS)
                            // Key 2 returning items gives next key 3, while an empty page gives
                            // null and stops paging.
                            callback.onResult(resultList, if (resultList.isEmpty()) null else params.key + 1)
                        }
                    }
                    else -> {
                        // Reached by unsuccessful responses other than 404.
                        networkState.postValue(LoadState.error("HTTP ERROR"))
                        retryAction = { loadAfter(params, callback) }
                    }
                }
            }

            override fun onFailure(
                call: Call<ApiResponse<ListResponse<MediaElement>>>,
                t: Throwable
            ) {
                // Runs when no HTTP response arrives at all, for example on network failure.
                networkState.postValue(LoadState.error("CONNECTION ERROR"))
                retryAction = { loadAfter(params, callback) }
            }
        })
    }
}

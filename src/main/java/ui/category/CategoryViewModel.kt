/*
 * Builds and holds the paged list of one category's media elements, together with its initial-load
 * and load-more states, and exposes retry and refresh on that list. loadCategory must run before
 * any lateinit field, retry or refresh is used, and only the first call takes effect. The
 * initial-load state also reacts to network connectivity, so a failed first load is retried when
 * the connection comes back.
 */
package ui.category

import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import app.content.MediaElementRetryTask
import app.content.MediaCategoriesLoader
import app.content.MediaElementRefreshTask
import app.media.paging.MediaElementDataSourceFactory
import network.NetworkConnectionLiveData
import paging.Listing
import paging.LoadState
import pl.zalsavan.polandin.data.pojo.MediaElement

class CategoryViewModel(
    private val categoriesRepository: MediaCategoriesLoader,
    private val networkConnectionLiveData: NetworkConnectionLiveData
) : ViewModel() {
    private val selectedCategoryId = MutableLiveData<Long>()

    lateinit var categoryItemsList: LiveData<PagedList<MediaElement>>
    lateinit var initialLoadState: LiveData<LoadState>
    lateinit var loadMoreState: LiveData<LoadState>
    lateinit var articleListListing: Listing<MediaElement>

    fun loadCategory(categoryId: Long) {
        // Any later call returns here, even with a different id, so the list keeps showing the
        // first category.
        val previousId = selectedCategoryId.value
        if(previousId != null)
            return

        selectedCategoryId.value = categoryId
        val sourceFactory = MediaElementDataSourceFactory(categoriesRepository.apiService, categoryId)

        // Pages hold 20 items and the first load asks for 40; the next page is requested once the
        // user is within 10 items of the loaded end.
        val config = PagedList.Config.Builder().setPageSize(20).setPrefetchDistance(10)
            .setEnablePlaceholders(false).setInitialLoadSizeHint(40).build()
        val pagedList = LivePagedListBuilder(sourceFactory, config).build()
        // Switching over sourceLiveData makes both states follow whichever data source the factory
        // currently holds.
        val initialState = Transformations.switchMap(sourceFactory.sourceLiveData) { it.initialState }
        val moreLoadState = Transformations.switchMap(sourceFactory.sourceLiveData) { it.networkState }

        articleListListing = Listing(
            pagedList,
            initialState,
            moreLoadState,
            MediaElementRefreshTask(sourceFactory),
            MediaElementRetryTask(sourceFactory)
        )

        categoryItemsList = pagedList

        initialLoadState = MediatorLiveData<LoadState>().apply {
            addSource(networkConnectionLiveData, NetworkStateObserver(this@CategoryViewModel))
            addSource(articleListListing.initialLoadState, InitialLoadStateObserver(this))
        }

        loadMoreState = articleListListing.loadMoreState
    }

    fun retry() {
        articleListListing.retry.invoke()
    }

    fun refresh() {
        articleListListing.refresh.invoke()
    }
}

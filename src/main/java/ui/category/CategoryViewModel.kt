package ui.category

import androidx.lifecycle.LiveData
import androidx.lifecycle.g0_2
import androidx.lifecycle.h0_2
import androidx.lifecycle.x_2
import androidx.lifecycle.y
import app.content.CancelPendingTask
import app.content.MediaCategoriesLoader
import app.content.PlayerReleaseTask
import app.media.paging.MediaElementDataSourceFactory
import token.TokenStore
import paging.Listing
import paging.LoadState
import pl.zalsavan.polandin.data.pojo.MediaElement

class CategoryViewModel(
    private val categoriesRepository: MediaCategoriesLoader,
    private val networkConnectionLiveData: TokenStore
) : h0_2() {
    private val selectedCategoryId = y<Long>()

    lateinit var categoryItemsList: LiveData<b1.i_2<MediaElement>>
    lateinit var initDateState: LiveData<LoadState>
    lateinit var loadMoreState: LiveData<LoadState>
    lateinit var articleListListing: Listing<MediaElement>

    /**
     * Runs once per view model. Later calls are ignored, even with a different id.
     */
    fun loadCategory(categoryId: Long) {
        val previousId = selectedCategoryId.d()
        if(previousId != null)
            return

        selectedCategoryId.l(categoryId)
        val sourceFactory = MediaElementDataSourceFactory(categoriesRepository.apiService, categoryId)

        val config = b1.i_2.b_2(20, 10, false, 40)
        val pagedList = b1.f_2<Int, MediaElement>(sourceFactory, config).b
        // Both states derive from sourceFactory.sourceLiveData, so they follow its current source.
        val initialLoadState = g0_2.a(sourceFactory.sourceLiveData) { it.initialLoadState }
        val moreLoadState = g0_2.a(sourceFactory.sourceLiveData) { it.loadMoreState }

        articleListListing = Listing(
            pagedList,
            initialLoadState,
            moreLoadState,
            PlayerReleaseTask(sourceFactory),
            CancelPendingTask(sourceFactory)
        )

        categoryItemsList = pagedList

        // Fed from two inputs: connection changes can trigger a retry, and load states are copied
        // through.
        initDateState = x_2<LoadState>().apply {
            m(networkConnectionLiveData, NetworkStateObserver(this@CategoryViewModel))
            m(articleListListing.initialLoadState, CategoriesObserver(this))
        }

        loadMoreState = articleListListing.loadMoreState
    }

    /**
     * Only valid after loadCategory, since articleListListing is lateinit.
     */
    fun retry() {
        articleListListing.retry.invoke()
    }

    /**
     * Only valid after loadCategory, since articleListListing is lateinit.
     */
    fun refresh() {
        articleListListing.refresh.invoke()
    }
}

/*
 * Shows the media items of one category in a paged RecyclerView. The category is identified by a
 * long id read from the fragment arguments. Overrides of ArticleFragment build a Glide-backed
 * adapter, fetch an activity-scoped view model keyed by that id, and subscribe three observers to
 * the model's item list, initial-load state and load-more state. The adapter's retry callback
 * reaches the view model only when it is invoked.
 */
package app.media

import adapters.CategoryMediaAdapter
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import ui.category.CategoryViewModel
import com.bumptech.glide.Glide
import app.player.Navigator
import app.player.FragmentErrorObserver
import app.player.FragmentLiveDataObserver
import pl.zalsavan.polandin.data.pojo.MediaElement
import pl.zalsavan.polandin.utils.AppLinkHandler
import viewmodel.ViewModelFactory

class CategoryMediaFragment : ArticleFragment() {

    /**
     * These lateinit fields are assigned outside this class. Reading one before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelFactory

    lateinit var appLinkHandler: AppLinkHandler

    lateinit var viewModel: CategoryViewModel
    lateinit var adapter: CategoryMediaAdapter
    lateinit var navigator: Navigator


    override fun initAdapter() {
        val requestManager = Glide.with(this)
        // The retry lambda reads `viewModel` only when called, so the adapter can be built before
        // initViewModel runs.
        adapter = CategoryMediaAdapter(
            requestManager,
            this,
            { viewModel.articleListListing.retry() }
        )
    }

    /**
     * Linear scan of the current paged list. A null list, an empty list or no match gives -1. Null
     * placeholders never match because ?.id yields null. For example, ids [7, null, 9] searched
     * for 9 give 2.
     */
    override fun findPositionById(id: Long): Int {
        adapter.currentList?.run {
            if (isEmpty()) return -1
            for (i in 0 until size)
                if (get(i)?.id == id) {
                    return i
                }
        }
        return -1
    }

    override fun getCurrentItem(): MediaElement? {
        val manager = layoutManager
        return adapter.getMediaAt(manager.findFirstCompletelyVisibleItemPosition())
    }

    /**
     * One view model instance per category id within the activity. Bundle.getLong returns 0 for a
     * missing key, so the "-1" key is used only when there are no arguments at all.
     */
    override fun initViewModel() {
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory)
            .get(
                arguments?.getLong("intent_extra_category_id")?.toString() ?: "-1",
                CategoryViewModel::class.java
            )
        viewModel.loadCategory(
            arguments?.getLong(
                "intent_extra_category_id"
            ) ?: -1L
        )
    }

    override fun observeViewModel() {
        viewModel.categoryItemsList.observe(viewLifecycleOwner, FragmentLiveDataObserver(this, 1))
        viewModel.initialLoadState.observe(viewLifecycleOwner, FragmentErrorObserver(this, 1))
        // Kind 0 forwards load-more states to adapter.setNetworkState.
        viewModel.loadMoreState.observe(viewLifecycleOwner, CallbackDispatcher(this, 0))
    }

    /**
     * A URL the handler rejects as a deep link is opened through browserUri instead.
     */
    override fun handleDeepLink(url: Uri) {
        try {
            val appLink = appLinkHandler.parse(url)
            navigator.onAppLinkClicked(appLink)
        } catch (ignored: AppLinkHandler.InvalidDeepLinkException) {
            navigator.onUrlOpened(browserUri(url))
        }
    }

    override fun setupRecycler() {
        viewBinding.recyclerView.adapter = adapter
    }

    override fun getItemId(position: Int): Long {
        return adapter.getMediaAt(position)?.id ?: -1L
    }
}

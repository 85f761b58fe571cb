/*
 * Shows the home feed's media in a RecyclerView backed by a plain list held by FeedMediaAdapter
 * rather than a paged list. Like the category screen, it overrides ArticleFragment hooks to build
 * the adapter, fetch an activity-scoped view model, observe it and route deep links. The view
 * model is fetched with its default key, so every fragment of this type in the same activity
 * shares one instance.
 */
package app.media

import adapters.FeedMediaAdapter
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import app.home.HomeCategoryViewModel
import java.util.Collections
import app.player.Navigator
import app.player.FormatsObserver
import pl.zalsavan.polandin.data.pojo.MediaElement
import pl.zalsavan.polandin.utils.AppLinkHandler
import viewmodel.ViewModelFactory

class MediaFeedFragment : ArticleFragment() {

    lateinit var viewModelFactory: ViewModelFactory
    lateinit var appLinkHandler: AppLinkHandler
    lateinit var navigator: Navigator

    lateinit var viewModel: HomeCategoryViewModel
    lateinit var adapter: FeedMediaAdapter

    override fun initAdapter() {
        val requestManager = Glide.with(this)
        adapter = FeedMediaAdapter(requestManager, this)
    }

    /**
     * Returns the first index whose id matches, or -1 for an empty list or no match. Scans a
     * read-only view of the adapter's live item list.
     */
    override fun findPositionById(id: Long) : Int {
        with(Collections.unmodifiableList(adapter.items)) {
            if (this.isEmpty()) return -1
            for (i in 0 until size)
                if (get(i).id == id) {
                    return i
                }
        }
        return -1
    }

    override fun getCurrentItem(): MediaElement? {
        val manager = layoutManager
        return adapter.getMediaAt(manager.findFirstCompletelyVisibleItemPosition())
    }

    override fun initViewModel() {
        // `activity!!` throws if the fragment is not attached when this runs.
        viewModel = ViewModelProvider(activity!!, viewModelFactory).get(HomeCategoryViewModel::class.java)
    }

    override fun observeViewModel() {
        // Category emissions go to FormatsObserver with kind 1.
        viewModel.categories.observe(viewLifecycleOwner, FormatsObserver(this, 1))
    }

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

    /**
     * Returns -1 when the adapter has no media at that position.
     */
    override fun getItemId(position: Int): Long {
        return adapter.getMediaAt(position)?.id ?: -1L
    }
}

package app.media

import adapters.FeedMediaAdapter
import android.net.Uri
import androidx.lifecycle.ViewModelProviders
import com.google.android.play.core.assetpacks.s0
import feed.FeedViewModel
import java.util.Collections
import app.player4.PlayerListener
import observers.FeedObserver
import pl.zalsavan.polandin.data.pojo.MediaElement
import pl.zalsavan.polandin.utils.AppLinkHandler
import viewmodel.ViewModelFactory

class MediaFeedFragment : ArticleFragment() {

    lateinit var viewModelFactory: ViewModelFactory
    lateinit var appLinkHandler: AppLinkHandler
    lateinit var navigator: PlayerListener

    lateinit var viewModel: FeedViewModel
    lateinit var adapter: FeedMediaAdapter

    override fun initAdapter() {
        val requestManager = s0.P(this)
        adapter = FeedMediaAdapter(requestManager, this)
    }

    override fun findPositionById(id: Long) : Int {
        // Scans a read-only view of adapter.objects. Returns -1 when it is empty or no id matches.
        with(Collections.unmodifiableList(adapter.objects)) {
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
        // Scoped to the activity, so every fragment that asks the same activity gets the same
        // FeedViewModel. activity!! throws if the fragment is detached.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(FeedViewModel::class.java)
    }

    override fun observeViewModel() {
        viewModel.items.observe(viewLifecycleOwner, FeedObserver(this, 1))
    }

    override fun handleDeepLink(url: Uri) {
        try {
            val appLink = appLinkHandler.parse(url)
            navigator.onAppLinkClicked(appLink)
        } catch (ignored: AppLinkHandler.InvalidDeepLinkException) {
            navigator.onUrlOpened(getCategoryUrl(url))
        }
    }

    override fun setupRecycler() {
        binding.recycler.adapter = adapter
    }

    override fun getItemId(position: Int): Long {
        // Returns -1 when there is no item at that position.
        return adapter.getMediaAt(position)?.id ?: -1L
    }

    companion object
}

package app.ui.adapter

import android.view.View
import app.ui.listing.MediaListAdapter
import app.ui.video.VideoListAdapter
import pl.zalsavan.polandin.data.pojo.MediaElement

/**
 * A tap on a list item: kind 0 tells an ItemListAdapter's listener, 1 a MediaListAdapter's, 2 a
 * VideoListAdapter's.
 */
class ItemClickListener(private val adapter: Any, private val item: Any, private val kind: Int) : View.OnClickListener {

    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        when (kind) {
            0 -> (adapter as ItemListAdapter<Any>).itemTapListener?.onItemTapped(item)
            1 -> (adapter as MediaListAdapter).listener?.onItemTapped(item as MediaElement)
            else -> (adapter as VideoListAdapter).listener?.onItemTapped(item as MediaElement)
        }
    }
}

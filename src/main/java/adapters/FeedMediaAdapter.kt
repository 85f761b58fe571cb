package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.media.ArticleUrlResolver
import app.media.ArticleViewHolder
import app.ui.adapter.ItemListAdapter
import app.ui.binding.ArticleWebViewBinding
import com.bumptech.glide.RequestManager
import pl.zalsavan.polandin.data.pojo.MediaElement

/**
 * The pages of the home page's articles.
 */
class FeedMediaAdapter(
    private val requestManager: RequestManager,
    private val urlResolver: ArticleUrlResolver
) : ItemListAdapter<MediaElement>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ArticleViewHolder(ArticleWebViewBinding.inflate(LayoutInflater.from(parent.context), parent), urlResolver)

    fun getMediaAt(position: Int): MediaElement? = items.getOrNull(position)
}

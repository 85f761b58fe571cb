package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import app.media.ArticleUrlResolver
import app.media.ArticleViewHolder
import app.ui.adapter.ItemListAdapter
import app.ui.adapter.LoadStateViewHolder
import app.ui.binding.ArticleWebViewBinding
import app.ui.binding.RetryStateBinding
import com.bumptech.glide.RequestManager
import paging.LoadState
import pl.zalsavan.polandin.data.pojo.MediaElement

/**
 * The pages of a category's articles, paged, with a load-state row after them while loading more.
 */
class CategoryMediaAdapter(
    private val requestManager: RequestManager,
    private val urlResolver: ArticleUrlResolver,
    private val retry: () -> Unit
) : PagedListAdapter<MediaElement, ItemListAdapter.BaseItemViewHolder<*>>(DIFF_CALLBACK) {

    private var networkState: LoadState? = null

    private fun hasStateRow() = networkState != null && networkState != LoadState.SUCCESS

    override fun getItemCount(): Int = super.getItemCount() + if (hasStateRow()) 1 else 0

    override fun getItemViewType(position: Int): Int =
        if (hasStateRow() && position == itemCount - 1) LoadStateViewHolder.VIEW_TYPE else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemListAdapter.BaseItemViewHolder<*> {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == LoadStateViewHolder.VIEW_TYPE) {
            LoadStateViewHolder(RetryStateBinding.inflate(inflater, parent), retry)
        } else {
            ArticleViewHolder(ArticleWebViewBinding.inflate(inflater, parent), urlResolver)
        }
    }

    override fun onBindViewHolder(holder: ItemListAdapter.BaseItemViewHolder<*>, position: Int) {
        when (holder) {
            is LoadStateViewHolder -> networkState?.let { holder.bind(it) }
            is ArticleViewHolder -> getItem(position)?.let { holder.bind(it) }
        }
    }

    override fun onViewRecycled(holder: ItemListAdapter.BaseItemViewHolder<*>) {
        holder.onRecycled()
    }

    fun setNetworkState(state: LoadState?) {
        val hadStateRow = hasStateRow()
        networkState = state
        val hasStateRow = hasStateRow()
        if (hadStateRow != hasStateRow) {
            if (hadStateRow) notifyItemRemoved(super.getItemCount()) else notifyItemInserted(super.getItemCount())
        } else if (hasStateRow) {
            notifyItemChanged(itemCount - 1)
        }
    }

    fun submitItems(items: PagedList<MediaElement>?) = submitList(items)

    fun getMediaAt(position: Int): MediaElement? =
        if (position in 0 until super.getItemCount()) getItem(position) else null

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MediaElement>() {
            override fun areItemsTheSame(oldItem: MediaElement, newItem: MediaElement) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: MediaElement, newItem: MediaElement) = oldItem == newItem
        }
    }
}

/*
 * Shows paged media elements plus one trailing load-state row while a status other than SUCCESS is
 * set. getItemCount, getItemViewType and setStatus all depend on hasLoadingStatus, so the extra
 * row is always at the last position. setStatus checks whether the row exists before and after the
 * change and sends a single insert, remove or change notification. Item rows are built by hand
 * from the inflated layout, and taps are routed through ItemClickListener.
 */
package app.ui.video

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.ItemTapListener
import app.ui.adapter.ItemListAdapter.BaseItemViewHolder
import app.ui.adapter.LoadStateViewHolder
import app.ui.adapter.ItemClickListener
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.RequestManager
import app.ui.binding.ImageLabelBinding
import app.ui.binding.RetryStateBinding
import paging.LoadState
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.data.pojo.MediaElement

/**
 * Element list adapter.
 *
 * View type 1 is a media element, view type 2 is the trailing load state row.
 */
class VideoListAdapter(
        private val glideManager: RequestManager,
        private val retryCallback: () -> Unit
) : PagedListAdapter<MediaElement, RecyclerView.ViewHolder>(AsyncDifferConfig.Builder<MediaElement>(DIFF_CALLBACK).build()) {

    companion object {
        /**
         * Items count as the same when their ids match and as unchanged only when they are equal,
         * so an edited element that keeps its id is rebound in place.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MediaElement>() {
            override fun areContentsTheSame(oldItem: MediaElement, newItem: MediaElement): Boolean {
                return (oldItem == newItem)
            }

            override fun areItemsTheSame(oldItem: MediaElement, newItem: MediaElement): Boolean {
                return (oldItem.id == newItem.id)
            }
        }
    }

    var listener: ItemTapListener<MediaElement>? = null

    /**
     * Null or SUCCESS means no extra row; any other value adds the trailing row bound to this
     * status.
     */
    private var status: LoadState? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            1 -> {
                // getItem can return null for a position that is not loaded yet; such a row is
                // left unbound.
                val element: MediaElement? = getItem(position)
                element?.let {
                    (holder as VideoItemViewHolder).bind(it)
                    // The listener is set again on every bind so that it always refers to the
                    // element now shown.
                    holder.itemView.setOnClickListener(
                            ItemClickListener(this, it, 2)
                    )
                }
            }
            // getItemViewType yields 2 only when a status is set, so this null check does not skip
            // a visible row.
            2 -> status?.let {
                (holder as LoadStateViewHolder).bind(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than 2 is treated as an item row.
        if (viewType != 2) {
            // Binds the item layout by hand and fails on the first missing child view.
            val view = inflater.inflate(R.layout.i_video_listing, parent, false)
            // missingId is advanced before each lookup so the exception names the first view that
            // was not found.
            var missingId = R.id.guideline_middle
            // The guideline is only checked for presence and is not passed to the binding.
            if ((ViewBindings.findChildViewById<View>(view, R.id.guideline_middle) as Guideline?) != null) {
                missingId = R.id.imageView
                val imageView = ViewBindings.findChildViewById<View>(view, R.id.imageView) as ImageView?
                if (imageView != null) {
                    missingId = R.id.tvTitle
                    val tvTitle = ViewBindings.findChildViewById<View>(view, R.id.tvTitle) as AppCompatTextView?
                    if (tvTitle != null) {
                        // The root view is cast to ConstraintLayout, so a layout with a different
                        // root type throws here.
                        val binding = ImageLabelBinding(view as ConstraintLayout, imageView, tvTitle)
                        return VideoItemViewHolder(binding, glideManager)
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        val binding = RetryStateBinding.inflate(inflater, parent)
        return LoadStateViewHolder(binding, retryCallback)
    }

    /**
     * Every holder, load-state rows included, goes through this cast before onRecycled is called.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as BaseItemViewHolder<*>).onRecycled()
    }

    /**
     * The extra row shows for any status except SUCCESS. A null status means no row.
     */
    fun hasLoadingStatus(): Boolean {
        status?.let {
            return it != LoadState.SUCCESS
        } ?: run {
            return false
        }
    }

    /**
     * Example with 10 items: moving from LOADING to SUCCESS removes position 10, and moving from
     * null to LOADING inserts position 10. Moving between two non-SUCCESS states changes position
     * 10.
     */
    fun setStatus(status: LoadState?) {
        val previous: LoadState? = this.status
        val hadExtraRow: Boolean = hasLoadingStatus()
        this.status = status
        val hasExtraRow: Boolean = hasLoadingStatus()
        if (hadExtraRow != hasExtraRow) {
            if (hadExtraRow) {
                // super.getItemCount() leaves out the extra row, so it equals that row's index.
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        } else if (hasExtraRow && previous != status) {
            // itemCount includes the extra row here, so itemCount - 1 is its position.
            notifyItemChanged(itemCount - 1)
        }
    }

    /**
     * Paged items plus one trailing row while a status other than SUCCESS is set.
     */
    override fun getItemCount(): Int =
            super.getItemCount() + if (hasLoadingStatus()) 1 else 0

    /**
     * The last position is the status row only while hasLoadingStatus is true; otherwise it is an
     * ordinary item.
     */
    override fun getItemViewType(position: Int) =
            if (position == itemCount - 1 && hasLoadingStatus()) {
                2
            } else {
                1
            }
}

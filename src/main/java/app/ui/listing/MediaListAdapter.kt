/*
 * Feeds a paged list of MediaElement into a RecyclerView with three row types. The element at
 * position 0 is the header, every later element is a normal row, and an optional notice row after
 * the last element shows a LoadState with a retry action. The notice is not part of the paged
 * data, so getItemCount, getItemViewType and setNotice all rely on hasNotice to agree on whether
 * that extra row exists. View types are the plain integers 1, 2 and 3, and they must match across
 * getItemViewType, onCreateViewHolder and onBindViewHolder.
 */
package app.ui.listing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.paging.PagedListAdapter

import com.bumptech.glide.RequestManager

import app.ui.adapter.ItemTapListener
import app.ui.adapter.ItemClickListener
import app.ui.adapter.ItemListAdapter
import app.ui.adapter.LoadStateViewHolder
import app.ui.binding.ArticleListingCategoryItemBinding
import app.ui.binding.CategoryHeaderBinding
import app.ui.binding.RetryStateBinding
import androidx.viewbinding.ViewBindings
import paging.LoadState

import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.data.pojo.MediaElement

/**
 * List adapter for media elements: the first element is shown as a header, the rest as normal
 * items, and a load state item may follow at the end.
 */
class MediaListAdapter constructor(
    private val requestManager: RequestManager,
    private val retryCallback: () -> Unit
) : PagedListAdapter<MediaElement, ItemListAdapter.BaseItemViewHolder<*>>(AsyncDifferConfig.Builder(DIFF_CALLBACK).build()) {

    var listener: ItemTapListener<MediaElement>? = null

    /** Current state of loading the list items. Shown as the last item while [hasNotice] is true. */
    private var notice: LoadState? = null

    /**
     * DIFF_CALLBACK is built once and given to the AsyncDifferConfig in the constructor, so the
     * paging differ compares list updates off the main thread.
     */
    companion object {
        /** Used to compare the old list to a new list, to determine which views need to be updated. */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<MediaElement> =
            object : DiffUtil.ItemCallback<MediaElement>() {
                // the same item if both elements have the same id
                override fun areItemsTheSame(
                    oldItem: MediaElement, newItem: MediaElement
                ): Boolean {
                    // Equal ids with different contents produce a change notification rather than
                    // a remove followed by an insert.
                    return oldItem.id == newItem.id
                }

                // the same contents if both elements are equal
                override fun areContentsTheSame(
                    oldItem: MediaElement, newItem: MediaElement
                ): Boolean {
                    // Uses MediaElement's equals, so what counts as changed depends entirely on
                    // how that class defines equality.
                    return oldItem == newItem
                }
            }
    }

    /**
     * Dispatches on getItemViewType again rather than on the holder's class; the casts below hold
     * only because onCreateViewHolder built the holder for the same type number.
     */
    override fun onBindViewHolder(holder: ItemListAdapter.BaseItemViewHolder<*>, position: Int) {
        when (getItemViewType(position)) {
            1 -> {
                // getItem can return null for a placeholder whose page is not loaded yet; nothing
                // is bound for such a row.
                val item = getItem(position)
                if (item != null) {
                    (holder as HeaderItemViewHolder).bind(item)
                    holder.itemView.setOnClickListener(ItemClickListener(this, item, 1))
                }
            }
            2 -> {
                val item = getItem(position)
                if (item != null) {
                    (holder as CategoryItemViewHolder).bind(item)
                    holder.itemView.setOnClickListener(
                        ItemClickListener(this, item, 1)
                    )
                }
            }

            3 -> {
                // Type 3 is only returned while hasNotice holds, and hasNotice requires a non-null
                // notice.
                if (notice != null) {
                    (holder as LoadStateViewHolder).bind(notice!!)
                }
            }
        }
    }

    /**
     * Builds the holder for a view type. Type 1 inflates the header layout, type 3 inflates the
     * retry layout, and any other value, including 2, gets the normal item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemListAdapter.BaseItemViewHolder<*> {
        val inflater = LayoutInflater.from(parent.context)
        // id of the first required view that could not be found
        var missingId = R.id.tvTimeOfPublication
        if (viewType == 1) {
            val view: View = inflater.inflate(R.layout.i_category_header, parent, false)
            ViewBindings.findChildViewById<View>(view, R.id.guideline) as Guideline?
            val imageView = ViewBindings.findChildViewById<View>(view, R.id.imageView) as ImageView?
            if (imageView != null) {
                if ((ViewBindings.findChildViewById<View>(view, R.id.ivArticleTime) as ImageView?) != null) {
                    if (ViewBindings.findChildViewById<View>(view, R.id.ivCategoryIndicator) != null) {
                        val playableImage = ViewBindings.findChildViewById<View>(view, R.id.playableImage) as ImageView?
                        if (playableImage != null) {
                            val tvCategoryName = ViewBindings.findChildViewById<View>(view, R.id.tvCategoryName) as AppCompatTextView?
                            if (tvCategoryName != null) {
                                val tvTimeOfPublication =
                                    ViewBindings.findChildViewById<View>(view, R.id.tvTimeOfPublication) as AppCompatTextView?
                                if (tvTimeOfPublication != null) {
                                    val tvTitle = ViewBindings.findChildViewById<View>(view, R.id.tvTitle) as AppCompatTextView?
                                    if (tvTitle != null) {
                                        // The root view is cast to ConstraintLayout, so the
                                        // layout's root must be one or this cast throws.
                                        val binding = CategoryHeaderBinding(
                                            view as ConstraintLayout, imageView, playableImage,
                                            tvCategoryName, tvTimeOfPublication, tvTitle
                                        )
                                        return HeaderItemViewHolder(binding, requestManager)
                                    }
                                    missingId = R.id.tvTitle
                                }
                            } else {
                                missingId = R.id.tvCategoryName
                            }
                        } else {
                            missingId = R.id.playableImage
                        }
                    } else {
                        missingId = R.id.ivCategoryIndicator
                    }
                } else {
                    missingId = R.id.ivArticleTime
                }
            } else {
                missingId = R.id.imageView
            }
            // Reached only when a lookup failed; getResourceName turns the id into its full
            // resource name for the message.
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
        if (viewType != 3) {
            val view: View = inflater.inflate(R.layout.i_article_listing_category_item, parent, false)
            // Same lookup chain as the header, run against the normal item layout, with the same
            // rule that the first missing view is reported.
            val imageView = ViewBindings.findChildViewById<View>(view, R.id.imageView) as ImageView?
            if (imageView != null) {
                if ((ViewBindings.findChildViewById<View>(view, R.id.ivArticleTime) as ImageView?) != null) {
                    if ((ViewBindings.findChildViewById<View>(view, R.id.ivCategoryIndicator) as ImageView?) != null) {
                        val playableImage = ViewBindings.findChildViewById<View>(view, R.id.playableImage) as ImageView?
                        if (playableImage != null) {
                            val tvCategoryName = ViewBindings.findChildViewById<View>(view, R.id.tvCategoryName) as AppCompatTextView?
                            if (tvCategoryName != null) {
                                val tvTimeOfPublication =
                                    ViewBindings.findChildViewById<View>(view, R.id.tvTimeOfPublication) as AppCompatTextView?
                                if (tvTimeOfPublication != null) {
                                    val tvTitle = ViewBindings.findChildViewById<View>(view, R.id.tvTitle) as AppCompatTextView?
                                    if (tvTitle != null) {
                                        val binding = ArticleListingCategoryItemBinding(
                                            view as ConstraintLayout, imageView, playableImage,
                                            tvCategoryName, tvTimeOfPublication, tvTitle
                                        )
                                        return CategoryItemViewHolder(binding, requestManager)
                                    }
                                    missingId = R.id.tvTitle
                                }
                            } else {
                                missingId = R.id.tvCategoryName
                            }
                        } else {
                            missingId = R.id.playableImage
                        }
                    } else {
                        missingId = R.id.ivCategoryIndicator
                    }
                } else {
                    missingId = R.id.ivArticleTime
                }
            } else {
                missingId = R.id.imageView
            }
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
        // Type 3 is the notice row, which gets retry actions through retryCallback.
        val binding = RetryStateBinding.inflate(inflater, parent)
        return LoadStateViewHolder(binding, retryCallback)
    }

    override fun onViewRecycled(holder: ItemListAdapter.BaseItemViewHolder<*>) {
        // RecyclerView calls this when a row is taken out for reuse; the work is left to each
        // holder's onRecycled.
        holder.onRecycled()
    }

    /** Check if this adapter has [notice] (e.g. is loading or failed to loaded). */
    fun hasNotice(): Boolean {
        // Both null and SUCCESS mean no notice row is shown.
        return notice != null && notice != LoadState.SUCCESS
    }

    /** Shows notice loading (or failed) operation at the end of the [currentList]. */
    fun setNotice(notice: LoadState?) {
        val previousNotice = this.notice
        // Computed before notice is replaced, because hasNotice reads the field and the old answer
        // is needed to tell an insert from a removal.
        val previousHasNotice = hasNotice()
        this.notice = notice
        val hasNotice = hasNotice()
        // For example, going from null to a non-SUCCESS state inserts a row, and going from a
        // non-SUCCESS state to SUCCESS or null removes it. Going from null to SUCCESS does
        // nothing, and switching between two different non-SUCCESS states only redraws the last
        // row.
        if (previousHasNotice != hasNotice) {
            // notice availability has been changed, requires item insertion/removal
            if (previousHasNotice) {
                // super.getItemCount counts only the elements, which is exactly the index of the
                // notice row; with 5 elements, the row removed or inserted is at position 5.
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        } else if (hasNotice && previousNotice != notice) {
            // notice availability hasn't changed, overwrite last item
            notifyItemChanged(itemCount - 1)
        }
    }

    override fun getItemCount(): Int {
        // Adds one for the notice row. For example, 5 elements with a non-SUCCESS notice give 6,
        // and no elements with such a notice give 1.
        return super.getItemCount() + if (hasNotice()) 1 else 0
    }

    /**
     * With 5 elements and a notice, position 0 is type 1, positions 1 to 4 are type 2, and
     * position 5 is type 3. The notice test runs first, so with an empty list and a notice,
     * position 0 is the notice row and not a header.
     */
    override fun getItemViewType(position: Int): Int {
        // 1. show the notice as the last item if there is one
        // 2. show the first element as the header
        // 3. show the rest of the elements as normal items
        return if (position == itemCount - 1 && hasNotice()) {
            3
        } else if (position == 0) {
            // Separate the 'featured' and 'normal' items in a list
            1
        } else {
            2
        }
    }
}

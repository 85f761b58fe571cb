/*
 * Adapter for a list of MediaElement rows with two layouts: position 0 gets a header row and every
 * later position gets an article row. getItemViewType maps positions to type 1 or 2, and
 * onCreateViewHolder inflates the matching layout. It then looks up each required child view and
 * wraps them in a binding for HomeHeaderViewHolder or HomeItemViewHolder, and both holders share
 * the adapter's RequestManager. If any lookup fails, it throws a NullPointerException naming the
 * first missing view. The init block installs a non-null listener as the base adapter's
 * itemTapListener once, at construction.
 */
package home.listing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.ItemTapListener
import app.ui.adapter.ItemListAdapter
import app.ui.binding.HomeItemBinding
import app.ui.binding.ImageAppCompatTextBinding
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.RequestManager
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.data.pojo.MediaElement

/**
 * Adapter for category articles; the first item is shown as a header.
 *
 * @param listener [ItemTapListener] handed to the base adapter when not null.
 * @property requestManager [RequestManager] glide manager used for loading images.
 */
class HomeCategoryAdapter(
    listener: ItemTapListener<MediaElement>?,
    private val requestManager: RequestManager
) : ItemListAdapter<MediaElement>() {

    /**
     * Position 0 gives type 1 (header), and any other position, e.g. 1 or 7, gives type 2;
     * onCreateViewHolder branches on exactly these values.
     */
    override fun getItemViewType(position: Int): Int =
        if (position == 0) 1 else 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Starts at imageView so that a failed first lookup is reported as imageView; each later
        // failed lookup overwrites it with its own id before the throw.
        var missingId = R.id.imageView

        if (viewType == 1) {
            // attachToRoot is false because RecyclerView attaches holder views itself; parent is
            // still passed so layout params are resolved.
            val view = layoutInflater.inflate(R.layout.i_home_category_header, parent, false)
            val imageView = ViewBindings.findChildViewById<ImageView>(view, R.id.imageView)
            if (imageView != null) {
                // topCardViewBarrier is only checked for presence; it is not stored in the
                // binding.
                if (ViewBindings.findChildViewById<View>(view, R.id.topCardViewBarrier) != null) {
                    val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvTitle)
                    if (tvTitle != null) {
                        // The binding wraps the layout root as a ConstraintLayout together with
                        // the image and title views found above.
                        return HomeHeaderViewHolder(
                            ImageAppCompatTextBinding(view as ConstraintLayout, imageView, tvTitle),
                            requestManager
                        )
                    }
                    missingId = R.id.tvTitle
                } else {
                    missingId = R.id.topCardViewBarrier
                }
            }
            // Reached only after a failed lookup; getResourceName turns the numeric id into a
            // readable resource name for the message.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }

        // Every view type other than 1 falls through to the article layout.
        val view = layoutInflater.inflate(R.layout.i_article_listing_home_category_item, parent, false)
        val imageView = ViewBindings.findChildViewById<ImageView>(view, R.id.imageView)
        if (imageView != null) {
            // ivArticleTime and ivCategoryIndicator must exist in the layout but are not passed
            // into HomeItemBinding.
            if (ViewBindings.findChildViewById<ImageView>(view, R.id.ivArticleTime) != null) {
                if (ViewBindings.findChildViewById<ImageView>(view, R.id.ivCategoryIndicator) != null) {
                    val playableImage = ViewBindings.findChildViewById<ImageView>(view, R.id.playableImage)
                    if (playableImage != null) {
                        val tvCategoryName = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvCategoryName)
                        if (tvCategoryName != null) {
                            val tvTimeOfPublication = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvTimeOfPublication)
                            if (tvTimeOfPublication != null) {
                                val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvTitle)
                                if (tvTitle != null) {
                                    // The root is wrapped as a CardView, and the four found views
                                    // are passed in constructor order.
                                    return HomeItemViewHolder(
                                        HomeItemBinding(
                                            view as CardView,
                                            imageView,
                                            playableImage,
                                            tvCategoryName,
                                            tvTimeOfPublication,
                                            tvTitle
                                        ),
                                        requestManager
                                    )
                                }
                                missingId = R.id.tvTitle
                            } else {
                                missingId = R.id.tvTimeOfPublication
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
        }
        // The message names the innermost lookup that failed, e.g. a missing tvCategoryName leaves
        // missingId set at the category-name branch even though earlier views were found.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * A null listener leaves itemTapListener at the base adapter's value.
     */
    init {
        // A non-null listener replaces the base adapter's itemTapListener before any holder is
        // created.
        listener?.let {
            itemTapListener = it
        }
    }
}

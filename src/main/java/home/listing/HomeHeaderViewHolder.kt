/*
 * Fills the header row from a MediaElement. The title is turned into precomputed text
 * asynchronously and handed to the text view as a future. The image URL prefers the 16x9 variant
 * and is sized to the header width before Glide loads it center-cropped into the image view.
 */
package home.listing

import androidx.core.widget.TextViewCompat
import app.ui.adapter.ItemListAdapter
import app.ui.binding.ImageAppCompatTextBinding
import app.ui.util.TemplateUrlFormatter
import com.bumptech.glide.RequestManager
import androidx.core.text.PrecomputedTextCompat
import app.glide.ImageRequestOptions
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.data.pojo.MediaElement

/**
 * View Holder for the header item (first position) in [HomeCategoryAdapter].
 *
 * @param viewBinding [ImageAppCompatTextBinding] binding.
 * @param requestManager [RequestManager] glide manager used for loading images.
 */
internal class HomeHeaderViewHolder(
    private val viewBinding: ImageAppCompatTextBinding,
    private val requestManager: RequestManager
) : ItemListAdapter.BaseItemViewHolder<MediaElement>(viewBinding.root) {

    /**
     * Read once per holder, in pixels, and reused as the width for every URL this holder formats.
     */
    private val imageWidth = context.resources.getDimensionPixelSize(
        R.dimen.home_header_item_image_width
    )

    override fun bind(element: MediaElement) {
        // A null title becomes an empty string; metrics come from the target view so the
        // precomputed layout matches its text style.
        viewBinding.textView.setTextFuture(
            PrecomputedTextCompat.getTextFuture(element.title.orEmpty(), TextViewCompat.getTextMetricsParams(viewBinding.textView), null)
        )

        // Both null and empty 16x9 values fall back to image_url.
        val mediaElementUrl =
            if (element.image_16x9_url.isNullOrEmpty()) element.image_url
            else element.image_16x9_url

        // into() binds the request to this image view, so a rebind of a recycled holder replaces
        // the earlier load.
        requestManager.load(
            TemplateUrlFormatter.format(mediaElementUrl, imageWidth, -1)
        )
            .apply(ImageRequestOptions.defaults())
            .centerCrop()
            .into(viewBinding.imageView)
    }
}

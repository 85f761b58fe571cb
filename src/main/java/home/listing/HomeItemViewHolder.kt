/*
 * Fills an article row from a MediaElement. The title, category name and publication time each go
 * through buildTextFuture and are applied as precomputed text futures. The image uses the same
 * 16x9-first URL choice as the header but with the normal item width. The playable icon is shown
 * only when the element is flagged playable.
 */
package home.listing

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import app.ui.adapter.ItemListAdapter
import app.ui.binding.HomeItemBinding
import app.ui.util.TemplateUrlFormatter
import app.ui.util.TimeFormatter
import com.bumptech.glide.RequestManager
import androidx.core.text.PrecomputedTextCompat
import app.glide.ImageRequestOptions
import java.util.concurrent.Future
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.data.pojo.MediaElement

/**
 * View Holder for an article item in [HomeCategoryAdapter].
 *
 * @param viewBinding [HomeItemBinding] binding.
 * @param requestManager [RequestManager] glide manager used for loading images.
 */
internal class HomeItemViewHolder(
    private val viewBinding: HomeItemBinding,
    private val requestManager: RequestManager
) : ItemListAdapter.BaseItemViewHolder<MediaElement>(viewBinding.root) {

    /**
     * Pixel width read once per holder; it is smaller or larger than the header width only as the
     * two dimension resources define.
     */
    private val imageWidth = context.resources.getDimensionPixelSize(R.dimen.home_normal_item_image_width)

    override fun bind(element: MediaElement) {
        // A null title is shown as an empty string rather than left unset.
        viewBinding.tvTitle.setTextFuture(buildTextFuture(element.title.orEmpty(), viewBinding.tvTitle))
        // Either a null category or a null category title yields an empty string through the safe
        // call followed by orEmpty.
        viewBinding.tvCategoryName.setTextFuture(buildTextFuture(
            element.category?.title.orEmpty(), viewBinding.tvCategoryName)
        )

        // The formatted release time goes through the same precomputed-text path as the other
        // labels.
        viewBinding.tvTimeOfPublication.setTextFuture(buildTextFuture(
            TimeFormatter.formatTimestamp(element.releaseDate),
            viewBinding.tvTimeOfPublication
        ))

        // A null or empty 16x9 URL falls back to image_url, as in the header holder.
        val mediaElementUrl =
            if (element.image_16x9_url.isNullOrEmpty()) element.image_url
            else element.image_16x9_url

        // Formatted with this row's width, then loaded with the shared default options and
        // center-cropped into the image view.
        requestManager.load(
            TemplateUrlFormatter.format(mediaElementUrl, imageWidth, -1)
        )
            .apply(ImageRequestOptions.defaults())
            .centerCrop()
            .into(viewBinding.imageView)

        // A missing playable flag counts as not playable.
        viewBinding.playableImage.visibility = if (element.playable == true) View.VISIBLE else View.GONE
    }

    /**
     * Text metrics are read from the given view at call time so the result fits that view's style;
     * a null executor leaves the background work to PrecomputedTextCompat's default.
     */
    fun buildTextFuture(text: String, textView: AppCompatTextView): Future<PrecomputedTextCompat> =
        PrecomputedTextCompat.getTextFuture(text, TextViewCompat.getTextMetricsParams(textView), null)
}

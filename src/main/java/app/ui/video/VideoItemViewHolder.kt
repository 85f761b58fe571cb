/*
 * Binds one media element into an image-and-label row: the title is measured ahead of time through
 * a text future, and the thumbnail is loaded by Glide into the image view.
 */
package app.ui.video

import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import app.ui.adapter.ItemListAdapter
import app.ui.util.TemplateUrlFormatter
import com.bumptech.glide.RequestManager
import app.ui.binding.ImageLabelBinding
import app.glide.ImageRequestOptions
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.data.pojo.MediaElement

class VideoItemViewHolder(val binding: ImageLabelBinding, val requestManager: RequestManager) :
        ItemListAdapter.BaseItemViewHolder<MediaElement>(binding.root) {

    /**
     * Read once per holder from dimension resources and used as the requested width on every bind.
     */
    val imageWidth: Int = context.resources.getDimensionPixelSize(R.dimen.video_normal_item_image_width)

    override fun bind(element: MediaElement) {
        val title = element.title ?: ""
        // A null title becomes an empty string; the null executor lets PrecomputedTextCompat use
        // its default one, and the view waits for the result when it is next measured.
        binding.textView.setTextFuture(PrecomputedTextCompat.getTextFuture(title, TextViewCompat.getTextMetricsParams(binding.textView), null))
        // Prefers the 16:9 image and falls back to image_url when that URL is null or empty.
        val image = if (element.image_16x9_url.isNullOrEmpty()) element.image_url else element.image_16x9_url
        requestManager
                .load(TemplateUrlFormatter.format(image, imageWidth, -1))
                .apply(ImageRequestOptions.defaults())
                .centerCrop()
                .into(binding.imageView)
    }
}

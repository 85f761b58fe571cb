/*
 * Binds the first MediaElement of a listing into the larger header row, in the same way as the
 * normal rows but with the image width taken from the header's own dimension resource. Texts
 * become precomputed text futures built with each target view's metrics. The layout work can then
 * run off the main thread and be applied when the view is measured.
 */
package app.ui.listing

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat

import com.bumptech.glide.RequestManager

import app.glide.ImageRequestOptions
import app.ui.adapter.ItemListAdapter
import app.ui.binding.CategoryHeaderBinding
import app.ui.util.TemplateUrlFormatter
import app.ui.util.TimeFormatter

import java.util.concurrent.Future

import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.data.pojo.MediaElement

/**
 * Provides a [RecyclerView.ViewHolder] for the featured (first) element of the list.
 */
internal class HeaderItemViewHolder(
    private val binding: CategoryHeaderBinding, private val requestManager: RequestManager
) : ItemListAdapter.BaseItemViewHolder<MediaElement>(binding.root) {
    private val imageWidth: Int

    override fun bind(element: MediaElement) {
        element.run {
            val title = title ?: ""
            binding.tvTitle.setTextFuture(textFuture(title, binding.tvTitle))
            val category = category?.title ?: ""
            binding.tvCategoryName.setTextFuture(textFuture(category, binding.tvCategoryName))
            val time = TimeFormatter.formatTimestamp(releaseDate)
            binding.tvTimeOfPublication.setTextFuture(textFuture(time, binding.tvTimeOfPublication))
            val url =
                if (!image_16x9_url.isNullOrEmpty()) image_16x9_url else image_url
            requestManager.load(TemplateUrlFormatter.format(url, imageWidth, -1))
                .apply(ImageRequestOptions.defaults())
                .centerCrop()
                .into(binding.imageView)
            binding.playableImage.visibility = if (playable == true) View.VISIBLE else View.GONE
        }
    }

    /** Precomputes [text] with the text metrics of [view]. */
    fun textFuture(text: String, view: AppCompatTextView): Future<PrecomputedTextCompat> {
        // The metrics come from the same view that later receives the future, so the precomputed
        // text matches that view's styling.
        return PrecomputedTextCompat.getTextFuture(text, TextViewCompat.getTextMetricsParams(view), null)
    }

    init {
        val resources = this.context.resources
        // Read once per holder in init; every bind reuses this pixel width when building the image
        // URL.
        imageWidth = resources.getDimensionPixelSize(R.dimen.home_header_item_image_width)
    }
}

/*
 * Binds one MediaElement into a normal listing row. Title, category name and formatted release
 * time are turned into precomputed text futures and handed to their text views. The image is
 * loaded with Glide at a width read once from a dimension resource, and a play marker is shown
 * only for playable elements. bind can run many times on the same holder as rows are recycled, so
 * every view is set again on each call.
 */
package app.ui.listing

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat

import com.bumptech.glide.RequestManager

import app.glide.ImageRequestOptions
import app.ui.adapter.ItemListAdapter
import app.ui.binding.ArticleListingCategoryItemBinding
import app.ui.util.TemplateUrlFormatter
import app.ui.util.TimeFormatter

import java.util.concurrent.Future

import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.data.pojo.MediaElement

/**
 * Provides a [RecyclerView.ViewHolder] for listed elements.
 */
internal class CategoryItemViewHolder(
    private val binding: ArticleListingCategoryItemBinding,
    private val requestManager: RequestManager
) : ItemListAdapter.BaseItemViewHolder<MediaElement>(binding.root) {
    private val imageWidth: Int

    override fun bind(element: MediaElement) {
        element.run {
            val title = title ?: ""
            binding.tvTitle.setTextFuture(textFuture(title, binding.tvTitle))
            val category = category?.title ?: ""
            binding.tvCategoryName.setTextFuture(
                textFuture(category, binding.tvCategoryName)
            )
            val time = TimeFormatter.formatTimestamp(releaseDate)
            binding.tvTimeOfPublication.setTextFuture(
                textFuture(time, binding.tvTimeOfPublication)
            )
            // image_16x9_url is preferred; when it is null or empty, image_url is used instead.
            val url =
                if (!image_16x9_url.isNullOrEmpty()) image_16x9_url else image_url
            requestManager.load(TemplateUrlFormatter.format(url, imageWidth, -1))
                .apply(ImageRequestOptions.defaults())
                .centerCrop()
                .into(binding.imageView)
            // A null playable counts as false. Both branches set the visibility, so a recycled row
            // never keeps the previous element's marker.
            binding.playableImage.visibility = if (playable == true) View.VISIBLE else View.GONE
        }
    }

    /** Precomputes [text] with the text metrics of [view]. */
    fun textFuture(text: String, view: AppCompatTextView): Future<PrecomputedTextCompat> {
        return PrecomputedTextCompat.getTextFuture(text, TextViewCompat.getTextMetricsParams(view), null)
    }

    init {
        val resources = this.context.resources
        imageWidth = resources.getDimensionPixelSize(R.dimen.category_normal_item_image_width)
    }
}

/*
 * Supplies one page per GalleryImage to a ViewPager, each page an inflated image-and-title view
 * loaded by Glide. Callers fill images and notify the adapter to show them. Taps on a page go to
 * listener with that page's image. ImageLoadListener adjusts the page once its load ends.
 */
package app.gallery

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.ui.adapter.ItemTapListener
import pl.zalsavan.polandin.data.pojo.GalleryImage
import app.ui.binding.ImageTextBinding
import app.ui.util.TemplateUrlFormatter

class GalleryPagerAdapter : PagerAdapter() {

    var listener: ItemTapListener<GalleryImage>? = null
    val images = ArrayList<GalleryImage>()

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // The page view itself is the key returned by instantiateItem, so identity comparison
        // pairs them.
        return view === obj
    }

    override fun getCount(): Int = images.size

    // A new list replaces every page, so pages made for a previous gallery aren't kept.
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        // Inflated unattached and added below, because a PagerAdapter must add the page to the
        // container itself.
        val binding = ImageTextBinding.inflate(
            LayoutInflater.from(collection.context),
            collection,
            false
        )
        val image = images[position]
        // Captures this page's image; with a null listener the tap is ignored.
        binding.root.setOnClickListener { listener?.onItemTapped(image) }
        val url = image.run {
            TemplateUrlFormatter.format(imageUrl, imgWidth, imgHeigth)
        }
        Glide.with(collection.context)
            .load(url)
            .fitCenter()
            .listener(
                ImageLoadListener(
                    binding,
                    image
                )
            )
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.imageView)
        collection.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        // The key is the page view, so it is removed directly.
        collection.removeView(view as View)
    }

    /**
     * Sets the scale type by load outcome and shows the title only after a successful load. Both
     * callbacks return false, so Glide still applies its default handling to the target.
     */
    class ImageLoadListener(
        private val binding: ImageTextBinding,
        private val image: GalleryImage
    ) : RequestListener<Drawable> {

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            // After a failure, the view's drawable is drawn centered without scaling.
            binding.imageView.scaleType = ImageView.ScaleType.CENTER
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            binding.imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            // A null or empty title hides the text but keeps its space.
            if (image.title.isNullOrEmpty()) {
                binding.textView.visibility = View.INVISIBLE
            } else {
                binding.textView.visibility = View.VISIBLE
                binding.textView.text = image.title
            }
            return false
        }
    }
}

/*
 * Turns each gallery-details resource into changes on the fragment's progress, error and content
 * views. Loading and error only toggle the progress and error indicators. Success hides both, then
 * fills subtitle, title and the image pager from the payload. The observer keeps no state of its
 * own: it reads and writes the fragment's binding, adapter and initial position, so the fragment's
 * view binding must be available when an emission arrives.
 */
package app.gallery

import android.view.View
import androidx.lifecycle.Observer
import app.data.resource.Resource
import app.data.resource.Status
import app.log.Logger
import pl.zalsavan.polandin.data.pojo.GalleryDetails

class GalleryViewObserver(private val fragment: GalleryFragment) : Observer<Resource<GalleryDetails>> {

    override fun onChanged(resource: Resource<GalleryDetails>) {
        when (resource.status) {
            Status.LOADING -> {
                Logger.d("Gallery Details LOADING")
                // The error is hidden before progress is shown, so a reload after an error never
                // shows both at once.
                fragment.showError(false)
                fragment.showProgress(true)
            }
            Status.SUCCESS -> {
                Logger.d("Gallery Details SUCCESS")
                fragment.showProgress(false)
                fragment.showError(false)
                // A success without data only hides the indicators and leaves the content views as
                // they were.
                resource?.data?.let { data ->
                    with(data.lead) {
                        // GONE rather than INVISIBLE, so an absent lead takes no layout space.
                        fragment.viewBinding.subtitleView.visibility = if (isNullOrEmpty()) View.GONE else View.VISIBLE
                        fragment.viewBinding.subtitleView.text = this
                    }
                    with(data.title) {
                        fragment.viewBinding.titleView.visibility = if (isNullOrEmpty()) View.GONE else View.VISIBLE
                        fragment.viewBinding.titleView.text = this
                    }
                    // The container is only ever made visible here, never hidden, so with both
                    // texts empty it keeps its earlier visibility.
                    if (!data.lead.isNullOrEmpty() || !data.title.isNullOrEmpty()) {
                        fragment.viewBinding.container.visibility = View.VISIBLE
                    }
                    // A null image list keeps the adapter's previous images, while an empty list
                    // clears them.
                    data.images?.let {
                        val adapter = fragment.imagesAdapter
                        adapter.images.clear()
                        adapter.images.addAll(0, it)
                        adapter.notifyDataSetChanged()
                        fragment.showPageCounter()
                    }
                    // This runs even when images was null, so it uses whatever count the adapter
                    // holds. With initialPosition 3, five images open page 3, but two images leave
                    // the pager where it is.
                    if (fragment.initialPosition <= fragment.imagesAdapter.count)
                        fragment.viewBinding.viewPager.currentItem = fragment.initialPosition
                }
            }
            Status.ERROR -> {
                Logger.d("Gallery Details ERROR")
                fragment.showProgress(false)
                fragment.showError(true)
            }
        }
    }
}

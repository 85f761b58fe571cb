/*
 * Shows one gallery as a swipeable image pager with a toolbar, a fading page counter, a progress
 * bar and an error state. onViewCreated wires the views, takes the activity-scoped
 * GalleryViewModel, pushes the gallery id from the arguments into it and observes the gallery
 * resource through GalleryViewObserver. A Handler with this fragment as its callback delivers
 * HIDE_MESSAGE to handleMessage, which hides the counter. showPageCounter, called on page changes
 * and image taps, shows the counter and reschedules that hide. The current page index is saved
 * across recreation into initialPosition.
 */
package app.gallery

import app.ui.base.BaseFragment
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import app.ui.click.PlayerControlsClickListener
import app.media.resolveArticleUrl
import app.ui.binding.GalleryScreenBinding
import viewmodel.ViewModelFactory
import app.ui.adapter.ItemTapListener
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.data.pojo.GalleryImage
import pl.zalsavan.polandin.utils.viewBinding

class GalleryFragment : BaseFragment(), Handler.Callback {

    val viewBinding by viewBinding(GalleryScreenBinding::bind)
    val imagesAdapter = GalleryPagerAdapter()
    var initialPosition = 0
    lateinit var uiVisibilityHandler: Handler

    /**
     * Must be assigned before onViewCreated, which reads it to build the view model; an unset
     * lateinit throws there.
     */
    public lateinit var viewModelFactory : ViewModelFactory

    lateinit var viewModel : GalleryViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.f_gallery, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the zero-based pager index for onCreate to read back.
        outState.putInt(ITEM_POSITION_EXTRA, viewBinding.viewPager.currentItem)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without saved state, or with the key absent, this is 0.
        initialPosition = savedInstanceState?.getInt(ITEM_POSITION_EXTRA, 0) ?: 0
        setHasOptionsMenu(true)
        uiVisibilityHandler = Handler(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops a pending hide so handleMessage does not run against a view that is already gone.
        uiVisibilityHandler.removeMessages(HIDE_MESSAGE)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_gallery, menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp)
        (activity!! as AppCompatActivity).apply {
            setSupportActionBar(viewBinding.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.show()
        }
        viewBinding.errorState.button.setOnClickListener(PlayerControlsClickListener(this, 2))
        imagesAdapter.listener = imageListener
        viewBinding.viewPager.apply {
            pageMargin = this@GalleryFragment.resources.getDimensionPixelSize(R.dimen.dp_10)
            adapter = imagesAdapter
            addOnPageChangeListener(PageChangeListener(this@GalleryFragment))
        }

        // Scoped to the activity's ViewModelStore, so the model and its gallery id outlive this
        // fragment's view.
        viewModel = ViewModelProvider(activity!!.viewModelStore, viewModelFactory).get(GalleryViewModel::class.java)

        // A missing arguments bundle or key gives -1, which is still set as the id and requested.
        val galleryId = arguments?.getLong(GALLERY_ID_EXTRA, -1) ?: -1L
        // Set only when it differs: after recreation the model already holds this id, and setting
        // it again would start a new request through switchMap.
        if (viewModel.galleryId.value != galleryId) {
            viewModel.galleryId.value = galleryId
        }

        viewModel.gallery.observe(viewLifecycleOwner, GalleryViewObserver(this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.article_share) {
            // Shares only when loaded data has a non-null webUrl; otherwise nothing happens, but
            // the item is still consumed.
            viewModel.gallery.value?.data
                ?.webUrl
                ?.run {
                    val contentUrl = resolveArticleUrl(activity!!, this)
                    val context = activity!!
                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_TEXT, contentUrl)
                    context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)))
                }
            return true
        } else if (item.itemId == android.R.id.home) {
            activity?.onBackPressed()
            return true
        }
        return false
    }

    override fun handleMessage(message: Message): Boolean {
        // Only the footer counter is hidden, animated by a delayed AutoTransition; INVISIBLE keeps
        // its layout space. Other message codes return false.
        return if (message.what == HIDE_MESSAGE) {
            TransitionManager.beginDelayedTransition(viewBinding.root, AutoTransition())
            viewBinding.footerView.visibility = View.INVISIBLE
            true
        } else {
            false
        }
    }

    fun showPageCounter() {
        viewBinding.footerView.run {
            visibility = View.VISIBLE
            // currentItem is zero-based: index 2 of 10 images shows "3 z 10".
            text = "${viewBinding.viewPager.currentItem + 1} z ${imagesAdapter.count}"
            // Clearing first leaves a single pending hide, so the counter stays for 3000 ms after
            // the latest call.
            uiVisibilityHandler.removeMessages(HIDE_MESSAGE)
            uiVisibilityHandler.sendEmptyMessageDelayed(HIDE_MESSAGE, 3000L)
        }
    }

    fun showError(show: Boolean) {
        viewBinding.errorState.root.isVisible = show
    }

    fun showProgress(show: Boolean) {
        viewBinding.progressBar.isVisible = show
    }

    // Tapping an image toggles the toolbar and the gallery info
    private val imageListener: ItemTapListener<GalleryImage> =
        object : ItemTapListener<GalleryImage> {
            override fun onItemTapped(image: GalleryImage) {
                // Cancels a pending hide so it can't hide the footer right after this toggle.
                uiVisibilityHandler.removeMessages(HIDE_MESSAGE)
                TransitionManager.beginDelayedTransition(viewBinding.root, AutoTransition())
                // The toolbar's visibility decides the toggle, and container, footer and toolbar
                // always end in the same state.
                val visibility = if (viewBinding.toolbar.isVisible) View.INVISIBLE else View.VISIBLE
                viewBinding.container.visibility = visibility
                viewBinding.footerView.visibility = visibility
                viewBinding.toolbar.visibility = visibility
                if (visibility == View.VISIBLE) {
                    // Refreshes the counter text and schedules only the footer to hide; the
                    // toolbar and container stay until the next tap.
                    showPageCounter()
                }
            }
        }

    companion object {
        const val HIDE_MESSAGE = 873456
        const val GALLERY_ID_EXTRA = "EXTRA_GALLERY_ID"
        const val ITEM_POSITION_EXTRA = "EXTRA_ITEM_POSITION"
        const val TAG = "ImageGalleryFragment"
    }
}

package video.playback

import app.ui.base.BaseFragment
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import app.player4.ToggleListener
import app.ui.base.BackPressHandler
import app.ui.binding.PlaybackBinding
import app.ui.util.DeviceProfile
import viewmodel.ViewModelFactory
import pl.zalsavan.polandin.utils.viewBinding
import javax.inject.Inject
import pl.zalsavan.polandin.R
import video.playback2.PlaybackViewModel
import views.ViewLookup

class VideoDetailsFragment : BaseFragment(), BackPressHandler {
    private val viewBinding: PlaybackBinding by viewBinding(VideoDetailsBinder)

    @Inject
    lateinit var factory: ViewModelFactory

    @Inject
    lateinit var deviceInfo: DeviceProfile

    private lateinit var viewmodel: PlaybackViewModel

    private var fullscreenConstraints = ConstraintSet()
    private var normalConstraints = ConstraintSet()

    /**
     * Checks views in layout order. missingId is updated before each lookup, so the exception
     * names the first absent view. The guidelines are optional, and videoContainer is required but
     * not kept.
     */
    object VideoDetailsBinder : (View) -> PlaybackBinding {
        override fun invoke(view: View): PlaybackBinding {
            // Id of the view that is looked up, reported when it's missing
            var missingId = R.id.fullscreenGroup
            val fullscreenGroup = ViewLookup.findChildViewById(view, R.id.fullscreenGroup) as Group?
            if (fullscreenGroup != null) {
                val guideEnd = ViewLookup.findChildViewById(view, R.id.guide_end) as Guideline?
                val guideStart = ViewLookup.findChildViewById(view, R.id.guide_start) as Guideline?
                val root = view as ConstraintLayout
                missingId = R.id.toolbar
                val toolbar = ViewLookup.findChildViewById(view, R.id.toolbar) as Toolbar?
                if (toolbar != null) {
                    missingId = R.id.tvVideoDescription
                    val tvVideoDescription = ViewLookup.findChildViewById(view, R.id.tvVideoDescription) as TextView?
                    if (tvVideoDescription != null) {
                        missingId = R.id.tvVideoTitle
                        val tvVideoTitle = ViewLookup.findChildViewById(view, R.id.tvVideoTitle) as TextView?
                        if (tvVideoTitle != null) {
                            missingId = R.id.videoContainer
                            if (ViewLookup.findChildViewById(view, R.id.videoContainer) as FrameLayout? != null) {
                                return PlaybackBinding(fullscreenGroup, root, toolbar, tvVideoDescription, tvVideoTitle)
                            }
                        }
                    }
                }
            }
            // getResourceName gives the full "package:type/entry" name, so the message points to
            // the exact view.
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
       inflater.inflate(R.layout.f_playback, container, false)

    override fun O(savedInstanceState: Bundle?) {
        super.O(savedInstanceState)

        viewmodel = ViewModelProvider(i(), factory).get(PlaybackViewModel::class.java)
        // Bundle.getLong returns 0 when the key is absent, so a bundle without ARGS_ARTICLE_ID
        // passes with article id 0.
        val args = requireNotNull(this.h) { "You have to pass article id" }
        val articleId = args.getLong(ARGS_ARTICLE_ID)

        /**
         * Set this value only if it differs from the current one.
         */
        val currentPosition = viewmodel.positionLiveData.d()
        // A null current value counts as different, so the first call always posts the id.
        if (currentPosition == null || currentPosition != articleId) {
            viewmodel.positionLiveData.l(articleId)
        }
        t0()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both constraint sets depend on the inflated root. enterFullscreen and exitFullscreen
        // apply them later.
        fullscreenConstraints.c(viewBinding.root)
        normalConstraints.h(R.id.videoContainer).d.b = ConstraintSet.PARENT_ID
        normalConstraints.e()
        normalConstraints.d(ConstraintSet.START, ConstraintSet.START)
        normalConstraints.d(ConstraintSet.END, ConstraintSet.END)
        normalConstraints.d(ConstraintSet.TOP, ConstraintSet.TOP)
        normalConstraints.d(ConstraintSet.BOTTOM, ConstraintSet.BOTTOM)
        normalConstraints.e()

        // Only on first creation. After recreation the restored child is reused, and adding it
        // again would create a second PlayerFragment in videoContainer.
        if (savedInstanceState == null) {
            // With allowStateLoss the commit does not throw if state was already saved, but it can
            // be lost then.
            q().commit(allowStateLoss = true) {
                f(R.id.videoContainer, PlayerFragment.newInstance(), VIDEO_FRAGMENT_TAG)
            }
        }
        // The host must be an AppCompatActivity, or this cast throws ClassCastException.
        val activity = o() as AppCompatActivity
        activity.setSupportActionBar(viewBinding.toolbar)
       activity.E()?.n()

        activity.E()?.m(true)

        // Each emission replaces the title and the lead text.
        viewmodel.videoInfo.f(F()) { videoInfo -> setViewData(videoInfo) }
    }

    private fun setViewData(videoInfo: VideoInfo) {
        viewBinding.tvVideoTitle.text = videoInfo.description.articleTitle
        viewBinding.tvVideoDescription.text = videoInfo.description.articleLead
    }
    /**
     * The home item is consumed here. Any other item returns false so other handlers can take it.
     */
    override fun W(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                o()?.onBackPressed()

                true
            }
            else -> false
        }
    }

    /**
     * Returns quietly without a host. The host must implement ToggleListener, which always
     * receives true afterwards.
     */
    fun enterFullscreen() {
        val activity = o() ?: return
        val isLandscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // On smartphones in landscape only the orientation is switched
        if (isLandscape) {
            if (deviceInfo.isSmartphone) {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            } else {
                viewBinding.fullscreenGroup.visibility = View.VISIBLE
                fullscreenConstraints.a(viewBinding.root)
            }

        } else {
            viewBinding.fullscreenGroup.visibility = View.VISIBLE
            fullscreenConstraints.a(viewBinding.root)
        }
        (activity as ToggleListener).onToggled(true)
    }

    /**
     * Returns quietly without a host. ToggleListener always receives false afterwards.
     */
    fun exitFullscreen() {
        val activity = this.o() ?: return
        // Toolbar and details hidden, video container fills the layout
        if (deviceInfo.isSmartphone) {
            // Lifts the portrait lock that enterFullscreen may have set on smartphones.
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }
        viewBinding.fullscreenGroup.visibility = View.GONE
        normalConstraints.a(viewBinding.root)
        (activity as ToggleListener).onToggled(false)
    }

    /**
     * False when no PlayerFragment is in videoContainer or the child declines the press.
     */
    override fun handleBackPress(): Boolean {
        val childFragment = q().H(R.id.videoContainer) as PlayerFragment?

        return childFragment?.handleBackPress() ?: false
    }

    companion object {
        /**
         * Key under which the article id is passed in the arguments bundle.
         */
        internal const val ARGS_ARTICLE_ID: String = "ARGS_ARTICLE_ID"
        private const val VIDEO_FRAGMENT_TAG = "CHILD_VIDEO_FRAGMENT_TAG"
    }
}

/*
 * Shows a video's title and lead text below a toolbar and hosts PlayerFragment in the video
 * container, sharing one view model with it. onCreate puts the article id from the arguments into
 * the view model; the video info it then emits fills the text views. Two constraint sets are taken
 * from the inflated layout: one unchanged and one where the container fills the parent.
 * enterFullscreen and exitFullscreen are called by the child player; they swap between the two
 * sets, toggle the details group, adjust orientation on smartphones and notify the activity
 * through ToggleListener. Back presses are forwarded to the child player.
 */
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
import app.player.ToggleListener
import app.ui.base.BackPressHandler
import app.ui.binding.PlaybackBinding
import app.ui.util.DeviceProfile
import androidx.viewbinding.ViewBindings
import viewmodel.ViewModelFactory
import pl.zalsavan.polandin.utils.viewBinding
import javax.inject.Inject
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.data.pojo.video.Video

class VideoDetailsFragment : BaseFragment(), BackPressHandler {
    private val viewBinding: PlaybackBinding by viewBinding(VideoDetailsBinder)

    @Inject
    lateinit var factory: ViewModelFactory

    @Inject
    lateinit var deviceInfo: DeviceProfile

    private lateinit var viewmodel: PlaybackViewModel

    /**
     * Both sets are filled in onViewCreated: this one as the layout was inflated, the next one
     * with the container stretched over the parent.
     */
    private var normalConstraints = ConstraintSet()
    private var fullscreenConstraints = ConstraintSet()

    /**
     * Checks the required views in order and keeps the ID of the one being looked up, so the
     * exception names the first missing one; for example, with the toolbar present but no
     * description view, the message names tvVideoDescription. The guidelines are looked up but not
     * checked, and the container is checked but not stored in the binding.
     */
    object VideoDetailsBinder : (View) -> PlaybackBinding {
        override fun invoke(view: View): PlaybackBinding {
            // Id of the view that is looked up, reported when it's missing
            var missingId = R.id.fullscreenGroup
            val fullscreenGroup = ViewBindings.findChildViewById<Group>(view, R.id.fullscreenGroup)
            if (fullscreenGroup != null) {
                val guideEnd = ViewBindings.findChildViewById<Guideline>(view, R.id.guide_end)
                val guideStart = ViewBindings.findChildViewById<Guideline>(view, R.id.guide_start)
                // The root view must itself be a ConstraintLayout, or this cast throws.
                val root = view as ConstraintLayout
                missingId = R.id.toolbar
                val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                if (toolbar != null) {
                    missingId = R.id.tvVideoDescription
                    val tvVideoDescription = ViewBindings.findChildViewById<TextView>(view, R.id.tvVideoDescription)
                    if (tvVideoDescription != null) {
                        missingId = R.id.tvVideoTitle
                        val tvVideoTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tvVideoTitle)
                        if (tvVideoTitle != null) {
                            missingId = R.id.videoContainer
                            if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.videoContainer) != null) {
                                return PlaybackBinding(fullscreenGroup, root, toolbar, tvVideoDescription, tvVideoTitle)
                            }
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
       inflater.inflate(R.layout.f_playback, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Kept in this fragment's own store; the child player gets the same instance from it.
        viewmodel = ViewModelProvider(viewModelStore, factory).get(PlaybackViewModel::class.java)
        // requireNotNull throws IllegalArgumentException with this message when no arguments were
        // set.
        val args = requireNotNull(this.arguments) { "You have to pass article id" }
        // getLong gives 0 when the key is absent.
        val articleId = args.getLong(ARGS_ARTICLE_ID)

        /**
         * Set this value only if it differs from the current one.
         */
        val currentId = viewmodel.videoId.value
        // The view model survives recreation, so the write is skipped when the same id is already
        // set.
        if (currentId == null || currentId != articleId) {
            viewmodel.videoId.value = articleId
        }
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clones must be taken after the view exists, since clone reads each child's current
        // constraints.
        normalConstraints.clone(viewBinding.root)
        // The video container alone, stretched to the parent on every side.
        fullscreenConstraints.clone(viewBinding.root)
        fullscreenConstraints.constrainWidth(R.id.videoContainer, ConstraintSet.MATCH_CONSTRAINT)
        fullscreenConstraints.connect(R.id.videoContainer, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        fullscreenConstraints.connect(R.id.videoContainer, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        fullscreenConstraints.connect(R.id.videoContainer, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        fullscreenConstraints.connect(R.id.videoContainer, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        fullscreenConstraints.constrainHeight(R.id.videoContainer, ConstraintSet.MATCH_CONSTRAINT)

        // After recreation the fragment manager restores the existing child, so replacing it again
        // would create a second player. With allowStateLoss the commit may be lost if state has
        // already been saved.
        if (savedInstanceState == null) {
            childFragmentManager.commit(allowStateLoss = true) {
                replace(R.id.videoContainer, PlayerFragment.newInstance(), VIDEO_FRAGMENT_TAG)
            }
        }
        // Requires an AppCompatActivity host, or this cast throws.
        val activity = activity as AppCompatActivity
        activity.setSupportActionBar(viewBinding.toolbar)
       activity.supportActionBar?.setDisplayShowTitleEnabled(false)

        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Each emission with data replaces the title and the lead text.
        viewmodel.videoInfo.observe(viewLifecycleOwner) { resource -> resource.data?.let { setViewData(it) } }
    }

    private fun setViewData(videoInfo: Video) {
        viewBinding.tvVideoTitle.text = videoInfo.videoDetail.title
        viewBinding.tvVideoDescription.text = videoInfo.videoDetail.lead
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The Up button acts like Back, so fullscreen handling and fragment popping take
                // the same path.
                activity?.onBackPressed()

                true
            }
            else -> false
        }
    }

    /**
     * Does nothing while detached. In every other case the activity is told the controls are shown
     * again.
     */
    fun exitFullscreen() {
        val activity = activity ?: return
        val isLandscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // On smartphones in landscape only the orientation is switched
        if (isLandscape) {
            if (deviceInfo.isSmartphone()) {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            } else {
                viewBinding.fullscreenGroup.visibility = View.VISIBLE
                normalConstraints.applyTo(viewBinding.root)
            }

        } else {
            viewBinding.fullscreenGroup.visibility = View.VISIBLE
            normalConstraints.applyTo(viewBinding.root)
        }
        (activity as ToggleListener).onToggled(true)
    }

    /**
     * Does nothing while detached. The activity is told the controls are hidden after the layout
     * has changed.
     */
    fun enterFullscreen() {
        val activity = this.activity ?: return
        // Toolbar and details hidden, video container fills the layout
        if (deviceInfo.isSmartphone()) {
            // Lifts the portrait lock that exitFullscreen may have set on smartphones.
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }
        // Applied first: applyTo also sets the group's visibility as it was when cloned.
        fullscreenConstraints.applyTo(viewBinding.root)
        viewBinding.fullscreenGroup.visibility = View.GONE
        (activity as ToggleListener).onToggled(false)
    }

    override fun handleBackPress(): Boolean {
        // Null when no child is in the container, which makes the press unhandled; a child of
        // another type makes the cast throw.
        val childFragment = childFragmentManager.findFragmentById(R.id.videoContainer) as PlayerFragment?

        return childFragment?.handleBackPress() ?: false
    }

    companion object {
        /**
         * Key under which callers put the article id as a Long in the arguments.
         */
        internal const val ARGS_ARTICLE_ID: String = "ARGS_ARTICLE_ID"
        /**
         * Tag of the child player within childFragmentManager.
         */
        private const val VIDEO_FRAGMENT_TAG = "CHILD_VIDEO_FRAGMENT_TAG"
    }
}

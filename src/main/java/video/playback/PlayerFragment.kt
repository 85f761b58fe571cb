/*
 * Hosts the video player inside VideoDetailsFragment and keeps fullscreen mode in step across the
 * player controls, the parent fragment and the activity window. When the controls toggle
 * fullscreen, the callback first has the parent rearrange its layout and then sets window flags
 * and system UI visibility. The callback's fullscreen state is saved with the instance state,
 * restored in onCreate and reapplied in onViewCreated, so the mode survives recreation. onAttach
 * must run before everything else, because it sets the parent reference that later steps use. A
 * back press while in fullscreen leaves fullscreen instead of leaving the screen.
 */
package video.playback

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import app.player.FullscreenState
import app.player.PlayerControlsCallback
import app.player.SystemUiVisibilityListener
import app.player.controls.PlayerControlsConfig
import app.player.controls.TimeStyle
import app.player.FragmentErrorObserver
import app.player.PlayerFragment as PlayerBaseFragment
import app.ui.binding.PlayerBinding
import app.ui.base.BackPressHandler
import viewmodel.ViewModelFactory
import pl.zalsavan.polandin.utils.viewBinding
import javax.inject.Inject
import pl.zalsavan.player.ui.viewmodel.PlaybackViewmodel
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.viewmodel.PlayerViewModel

class PlayerFragment : app.player.PlayerFragment(), BackPressHandler {

    val binding: PlayerBinding by viewBinding(PlayerBinder)

    @Inject
    internal lateinit var factory: ViewModelFactory

    /**
     * Set in onAttach; the cast there throws if the parent is missing or of another type.
     */
    private lateinit var parentDetailsFragment: VideoDetailsFragment
    /**
     * Obtained from the parent's store, so it is the same instance VideoDetailsFragment gets in
     * its own onCreate.
     */
    lateinit var viewmodel: PlaybackViewModel

    /**
     * The player's enter fullscreen calls the parent's enterFullscreen, which hides the toolbar and
     * details. Exit calls exitFullscreen, which shows them again.
     */
    private val uiCallbacks = object : PlayerControlsCallback() {
        override fun onExitFullscreen() {
            parentDetailsFragment.exitFullscreen()
            setFullscreen(false)
        }

        override fun onEnterFullscreen() {
            parentDetailsFragment.enterFullscreen()
            setFullscreen(true)
        }
    }

    private val systemUiListener = SystemUiVisibilityListener(this)

    /**
     * Scoped to the parent's ViewModelStore, so the view model is kept for as long as the parent's
     * store, not this child's.
     */
    override fun createViewModel(): PlaybackViewmodel {
        return ViewModelProvider(parentDetailsFragment.viewModelStore, factory).get(PlayerViewModel::class.java)
    }

    /**
     * Built anew on each read from the current binding, so it may only be read while the view
     * exists.
     */
    override val defaultPlayerViewConfig: PlayerControlsConfig
        get() = PlayerControlsConfig(
            binding.playerView,
            TimeStyle.REGULAR,
            true,
            handler = uiCallbacks
        )

    /**
     * Does nothing while detached from an activity. In landscape both status and navigation bars
     * are hidden; in portrait only the status bar is hidden.
     */
    private fun setFullscreen(isFullscreen: Boolean) {
        val activity = activity
        if (activity != null) {
            if (isFullscreen) {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

                val isLandscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

                if (isLandscape) {
                    activity.window.decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        )
                } else {
                    activity.window.decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        )
                }
            } else {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                // Zero clears every system UI flag, so the status and navigation bars show again.
                activity.window.decorView.systemUiVisibility = 0
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentDetailsFragment = this.parentFragment as VideoDetailsFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Share view model with VideoDetailsFragment
        viewmodel = ViewModelProvider(parentDetailsFragment, factory).get(PlaybackViewModel::class.java)

        // Only on recreation; a fresh fragment keeps the callback's initial state.
        if (savedInstanceState != null) {
            uiCallbacks.restoreState(savedInstanceState)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = requireActivity()
        activity.window.decorView.setOnSystemUiVisibilityChangeListener(systemUiListener)

        // The window flags and the parent's layout are not kept across recreation, so both are
        // reapplied to match the restored state.
        when (uiCallbacks.state) {
            FullscreenState.FULLSCREEN -> {
                parentDetailsFragment.enterFullscreen()
                setFullscreen(true)
            }

            FullscreenState.NOT_FULLSCREEN -> {
                parentDetailsFragment.exitFullscreen()
                setFullscreen(false)
            }
        }

        viewmodel.videoInfo.observe(viewLifecycleOwner, FragmentErrorObserver(this, 4))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detached here so the decor view no longer calls into this fragment once its view is
        // gone.
        requireActivity().window.decorView.setOnSystemUiVisibilityChangeListener(null)
        val activity = activity
        // During a configuration change, such as a rotation, playback is kept; it is reset only
        // when the fragment really goes away.
        if (activity != null && !activity.isChangingConfigurations) {
            resetPlayback()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under a fixed key so that it can be read back into the callback's state on
        // recreation.
        outState.putString("KEY_CURRENT_STATE", uiCallbacks.state.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
       return inflater.inflate(R.layout.player, container, false)
    }

    override fun handleBackPress(): Boolean {
        // Returning true tells the caller that the press was consumed; false lets the normal back
        // handling go on.
        return if (uiCallbacks.state == FullscreenState.FULLSCREEN) {
            uiCallbacks.exitFullscreen()
            true
        } else {
            false
        }
    }

    private object PlayerBinder : (View) -> PlayerBinding {
        override fun invoke(view: View) = PlayerBinding.bind(view)
    }

    companion object {
        fun newInstance(): PlayerFragment = PlayerFragment()
    }
}

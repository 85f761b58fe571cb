/*
 * Plays the live stream inside LiveTransmissionFragment and keeps the fullscreen mode in step
 * between the parent's layout and the window's system bars. Every change goes through
 * playbackListener: entering or leaving fullscreen first has the parent rearrange its views, then
 * setFullscreen sets the window flags. The listener's state is saved by name and handed back on
 * recreation, and onViewCreated reapplies the matching mode. Its VideoListViewModel is the
 * activity-scoped one shared with the parent.
 */
package ui.live

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.View.SYSTEM_UI_FLAG_VISIBLE
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import app.player.FullscreenState
import app.player.PlayerControlsCallback
import app.player.SystemUiVisibilityListener
import app.player.controls.PlayerControlsConfig
import app.player.controls.TimeStyle
import app.player.FormatsObserver
import app.player.PlayerFragment as BasePlayerFragment
import app.ui.base.BackPressHandler
import app.ui.binding.PlayerBinding
import app.viewmodel.video.VideoListViewModel
import javax.inject.Inject
import pl.zalsavan.player.ui.viewmodel.PlaybackViewmodel
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.viewmodel.PlayerViewModel
import pl.zalsavan.polandin.utils.viewBinding
import viewmodel.ViewModelFactory

/**
 * [LiveTransmissionFragment] child fragment
 * which contains video player only.
 */
class PlayerFragment : BasePlayerFragment(), BackPressHandler {
    /**
     * Bound to the view from onCreateView; defaultPlayerViewConfig reads its playerView, so it is
     * usable only while the view exists.
     */
    val binding by viewBinding(PlayerBinding::bind)
    
    /**
     * Views parent which is [LiveTransmissionFragment].
     * Initialized in [onAttach].
     */
    lateinit var parentTransmissionsFragment: LiveTransmissionFragment

    @Inject
    lateinit var factory: ViewModelFactory
    /**
     * [VideoListViewModel] shared with
     * parent [LiveTransmissionFragment].
     */
    lateinit var viewmodel: VideoListViewModel

    /**
     * Kept in the parent fragment's ViewModelStore, so the PlayerViewModel is scoped to
     * LiveTransmissionFragment rather than to this player.
     */
    override fun createViewModel(): PlaybackViewmodel =
        ViewModelProvider(parentTransmissionsFragment.viewModelStore, factory)
            .get(PlayerViewModel::class.java)

    /**
     * In normal state the parent's exitFullscreen shows navigation and the list. In fullscreen
     * state its enterFullscreen hides them.
     */
    private val playbackListener = object : PlayerControlsCallback() {

        // The parent rearranges its views before the window flags change; onViewCreated repeats
        // the same pair of calls.
        override fun onExitFullscreen() {
            parentTransmissionsFragment.exitFullscreen()
            setFullscreen(enable = false)
        }

        override fun onEnterFullscreen() {
            parentTransmissionsFragment.enterFullscreen()
            setFullscreen(enable = true)
        }
    }

    /**
     * Registered on the decor view in onViewCreated and removed in onDestroyView.
     */
    private val systemUiListener = SystemUiVisibilityListener(this)

    /**
     * Built anew on every read from the current binding, with the live time style and
     * playbackListener as the controls callback.
     */
    override val defaultPlayerViewConfig: PlayerControlsConfig
        get() = PlayerControlsConfig(binding.playerView, TimeStyle.LIVE, true, playbackListener, ArrayList())

    /**
     * This function sets view and activity nearly into true fullscreen (immersive mode).
     *
     * @param enable if true, enables fullscreen, if false, disables fullscreen
     */
    fun setFullscreen(enable: Boolean) {
        if (enable) {
            activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // Landscape also hides the navigation bar, while portrait hides only the status bar;
            // both use sticky immersive, so bars swiped into view hide again by themselves.
            if (activity!!.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity!!.window.decorView.systemUiVisibility =
                    (SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            or SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            or SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            } else {
                activity!!.window.decorView.systemUiVisibility =
                    (SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or SYSTEM_UI_FLAG_FULLSCREEN
                            or SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            }
        } else {
            // SYSTEM_UI_FLAG_VISIBLE is zero, so every system UI flag set above is cleared at
            // once.
            activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            activity!!.window.decorView.systemUiVisibility =
                (SYSTEM_UI_FLAG_VISIBLE)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws unless the parent is a LiveTransmissionFragment; must be set before
        // createViewModel or the fullscreen callbacks run.
        parentTransmissionsFragment = parentFragment as LiveTransmissionFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Same activity store as the parent, so both fragments share one VideoListViewModel.
        viewmodel = ViewModelProvider(activity!!, factory)
            .get(VideoListViewModel::class.java)
        // Only a recreated fragment hands its saved state to the listener; a fresh one keeps the
        // listener's own starting state.
        if (savedInstanceState != null) {
            playbackListener.restoreState(savedInstanceState)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the fullscreen state by enum name so a recreated fragment can return to the same
        // mode.
        outState.putString("KEY_CURRENT_STATE", playbackListener.state.name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set fullscreen observers
        activity!!.window.decorView
            .setOnSystemUiVisibilityChangeListener(systemUiListener)

        // Set default state
        when (playbackListener.state) {
            // Runs on every new view, so after rotation the parent's layout and the system bars
            // match the listener state again.
            FullscreenState.FULLSCREEN -> {
                parentTransmissionsFragment.enterFullscreen()
                setFullscreen(enable = true)
            }
            FullscreenState.NOT_FULLSCREEN -> {
                parentTransmissionsFragment.exitFullscreen()
                setFullscreen(enable = false)
            }
        }

        // Observed with viewLifecycleOwner, so it stops with the view.
        viewmodel.videoResult.observe(viewLifecycleOwner, FormatsObserver(this, 3))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Remove fullscreen observer
        activity!!.window.decorView.setOnSystemUiVisibilityChangeListener(null)
        // Skipped during configuration changes, so rotation keeps the current mode and the player.
        if (activity?.isChangingConfigurations == false) {
            // Leaves the window non-immersive and resets playback once the view goes for good.
            setFullscreen(enable = false)
            resetPlayback()
        }
    }

    override fun handleBackPress(): Boolean {
        // Back is consumed only in fullscreen, where the listener toggles its state and true is
        // returned; otherwise false leaves the press to the parent's caller.
        val isPlayerFullScreen = playbackListener.state == FullscreenState.FULLSCREEN
        if (isPlayerFullScreen) {
            playbackListener.toggleState()
        }

        return isPlayerFullScreen
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.player, container, false)
}

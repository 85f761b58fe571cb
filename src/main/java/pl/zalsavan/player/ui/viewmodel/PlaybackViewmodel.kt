package pl.zalsavan.player.ui.viewmodel

import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.y

import audiotracks.AudioFormat

import b5.p_2

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.audio.a_2
import com.google.android.exoplayer2.d0_2
import com.google.android.exoplayer2.drm.UnsupportedDrmException
import com.google.android.exoplayer2.e0_2
import com.google.android.exoplayer2.i_2
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.q_2
import com.google.android.exoplayer2.r_2
import com.google.android.exoplayer2.v_2
import com.google.android.exoplayer2.w

import app.player.PlaybackController

import events.PlaybackEventListener

import n4.c_2

import pl.zalsavan.player.playback.controller.exception.ControllerException
import pl.zalsavan.player.playback.controller.exception.EmptySourcesException
import pl.zalsavan.player.playback.controller.exception.UnsupportedMediaException

import app.player.model.LoadOptions
import app.player.model.Sources

import app.subtitles.SubsTrackFormat
import videotracks.QualityTrack

import x4.l_2

/**
 * Base for player view models. It follows the lifecycle of the whole app through
 * ProcessLifecycleOwner, and subclasses supply the controller and reset their own views.
 */
abstract class PlaybackViewmodel :
    ViewModel(),
    LifecycleObserver,
    PlaybackEventListener, PlaybackController.PlaybackControlListener {

    companion object {
        @JvmField
        val TAG: String = "PLAYER_" + "PlaybackViewmod"
    }

    // Try to load source in common pattern
    // If source are already pushed, just continue playing
    fun loadSource(source: Sources, options: LoadOptions = LoadOptions.DEFAULT) {
        // wrap play source in common way
        try {
            // A new load happens when there is no player, the player is idle, nothing was loaded
            // yet, or the source differs by equals. Otherwise the same source keeps playing
            // untouched.
            val loadedSource = controller.currentSource
            val currentPlaybackState = controller.exoPlayer?.h()
            // 1 is the idle playback state
            if (currentPlaybackState == null ||
                currentPlaybackState == 1 ||
                loadedSource == null ||
                loadedSource != source
            ) {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "Loading new source")
                }
                // Reset current state
                resetState()

                // Load
                controller.load(source, options)

                // Remember loaded source
                currentSource = source
            } else {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "Skipped playing source, as we already playing same")
                }
            }
        } catch (e: EmptySourcesException) {
            // None of these exceptions leave loadSource. Each is wrapped with its own code and
            // reported through J, so callers see the failure only through error. Catch clauses are
            // tried in order, so any subclass of ControllerException placed below it would never
            // get its own code.
            J(
                PlaybackException(
                    e,
                    1000003
                )
            )
        } catch (e: UnsupportedMediaException) {
            J(
                PlaybackException(
                    e,
                    1000004
                )
            )
        } catch (e: ControllerException) {
            J(
                PlaybackException(
                    e,
                    2000001
                )
            )
        } catch (e: UnsupportedDrmException) {
            J(
                PlaybackException(
                    e,
                    3000001
                )
            )
        }
    }

    // Saved last loaded video as reference
    // Used to skip reloading same content
    var currentSource: Sources? = null

    // State
    private val _availableTracks: y<AvailableTracks> = y()
    private val _playbackError: y<PlaybackException> = y()
    private val _playbackParameters: y<v_2> = y()

    // LazyController creator
    private val stateLazy = lazy { controller.combinedState }
    /**
     * Built on first access of controller, which also registers this view model as cast helper and
     * listener. onCleared undoes both.
     */
    private val controllerLazy = lazy {
        createController().apply {
            castHelper = this@PlaybackViewmodel
            controllerListeners.add(this@PlaybackViewmodel)
        }
    }

    // Abstract method to create controller in common way
    abstract fun createController(): PlaybackController

    // Abstract method to reset views
    abstract fun resetViews()

    // AvailableTracks
    // Wrapper class that contains all PlaybackController Tracks lists.
    data class AvailableTracks(
        val availableVideoFormats: List<QualityTrack>,
        val availableSubtitles: List<SubsTrackFormat>?,
        val availableAudioTracks: List<AudioFormat>?
    )

    // Getters and setters

    val tracks: y<AvailableTracks>
        get() = _availableTracks

    val error: y<PlaybackException>
        get() = _playbackError

    val parameters: y<v_2>
        get() = _playbackParameters

    // Lazily created playback controller
    val controller: PlaybackController
        get() = controllerLazy.value

    // Initialization
    init {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Creating " + "PlaybackViewmodel")
        }
        // Paired with removeObserver in onCleared. Without it, the process lifecycle would keep
        // calling a cleared view model.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    public final override fun onCleared() {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Destroying viewmodel")
        }
        // Unhook from the process lifecycle and the controller before releasing, so the controller
        // keeps no reference to a cleared view model.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        controller.controllerListeners.remove(this)
        controller.castHelper = null
        releaseController()
    }

    // Triggered when the app goes to background
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppInBackground() {

        // Stop controllers and save state
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "App goes to background, PlaybackController.onStop")
        }
        // Runs on ON_STOP of the whole process, not of one screen. State is saved before the
        // player is released, while the player still exists.
        val controller = controller
        controller.saveState()
        controller.releasePlayer()
        controller.castPlayer?.listener = null
    }

    /**
     * Tears down the player, the cast player with its session listener, and the ads loader, then
     * clears the published state.
     */
    fun releaseController() {
        val c = controller
        c.releasePlayer()
        c.castPlayer?.apply {
            listener = null
            castContext.a().e(sessionManagerListener)
        }
        // Cleared only when it is the cast player being dropped, so currentPlayer never points at
        // a cast player that was just detached.
        if (c.currentPlayer === c.castPlayer) {
            c.currentPlayer = null
        }
        c.castPlayer = null
        controller.releaseAdsLoader()
        resetState()
    }

    // State management methods
    fun resetState() {
        // All three holders are handed null, so readers of tracks, error and parameters must treat
        // null as no data yet. Views are reset last.
        _availableTracks.j(null)
        _playbackError.j(null)
        _playbackParameters.j(null)
        resetViews()
    }

    /**
     * The listener callbacks from here to e0 are final and empty, so subclasses cannot react to
     * them.
     */
    final override fun z(
        oldPosition: w.d_2,
        newPosition: w.d_2,
        reason: Int
    ) {
        // not used
    }

    final override fun Y() {
        // not used
    }

    final override fun N(timeline: d0_2?, reason: Int) {
        // not used
    }

    final override fun j(metadata: Metadata?) {
        // not used
    }

    final override fun f0(item: q_2?, reason: Int) {
        // not used
    }

    final override fun S(r: r_2?) {
        // not used
    }

    final override fun K(a0: w.a_2) {
        // not used
    }

    final override fun g0(parameters: l_2?) {
        // not used
    }

    final override fun p(isLoading: Boolean) {
        // not used
    }

    final override fun T(playWhenReady: Boolean) {
        // not used
    }

    final override fun c(pv: c_2?) {
        // not used
    }

    final override fun H(e0: e0_2?) {
        // not used
    }

    final override fun Q(pE: i_2?) {
        // not used
    }

    final override fun O(pR: Int) {
        // not used
    }

    final override fun l0(pTrw: Int, pIs: Int) {
        // not used
    }

    final override fun a0(pPWR: Boolean, pPC: Int) {
        // not used
    }

    final override fun D(repeatMode: Int) {
        // not used
    }

    final override fun t() {
        // not used
    }

    final override fun j0(pShuffleModeEnabled: Boolean, pReason: Int) {
        // not used
    }

    final override fun l() {
        // not used
    }

    final override fun I(pIsPlaying: Boolean) {
        // not used
    }

    final override fun f() {
        // not used
    }

    final override fun k0() {
        // not used
    }

    final override fun V(event: w.b_2) {
        // not used
    }

    final override fun b0(audioAttributes: a_2) {
        // not used
    }

    final override fun q0(error: PlaybackException?) {
        // not used
    }

    final override fun r(pCc: List<*>?) {
        // not used
    }

    final override fun p0() {
        // not used
    }

    final override fun Z(timeBarMode: Int, demoMode: Boolean) {
        // not used
    }

    final override fun s0(pSpeedUpOut: Boolean) {
        // not used
    }

    final override fun d0(pRm: Int) {
        // not used
    }

    final override fun o(pPlaybackParameters: p_2?) {
        // not used
    }

    final override fun e0() {
        // not used
    }

    /**
     * Publishes a fresh AvailableTracks on every call, even when the lists are unchanged.
     */
    final override fun onTracksChanged(
        videoFormats: List<QualityTrack>,
        subsFormats: List<SubsTrackFormat>,
        tboTracks: List<AudioFormat>
    ) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Tracks has changed")
        }
        _availableTracks.j(
            AvailableTracks(
                videoFormats,
                subsFormats,
                tboTracks
            )
        )
    }

    final override fun m0(playbackParameters: v_2) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Playback parameters has changed")
        }
        // The published value comes from controller.normalSettings, not from the
        // playbackParameters argument.
        _playbackParameters.j(controller.normalSettings)
    }

    final override fun J(error: PlaybackException) {
        // Logged at error level without the isLoggable check used elsewhere. A null message falls
        // back to fixed text.
        Log.e(TAG, error.message ?: "playback exception", error)
        _playbackError.j(error)
    }
}

package pl.zalsavan.player.ui.viewmodel

import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

import app.audio.AudioFormat

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.drm.UnsupportedDrmException
import com.google.android.gms.cast.framework.CastSession

import app.player.PlaybackController

import app.player.event.PlaybackEventListener

import pl.zalsavan.player.playback.controller.exception.ControllerException
import pl.zalsavan.player.playback.controller.exception.EmptySourcesException
import pl.zalsavan.player.playback.controller.exception.UnsupportedMediaException

import app.player.model.LoadOptions
import app.player.model.Sources

import app.subtitles.SubsTrackFormat
import app.video.QualityTrack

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
            val loadedSource = controller.loadRequest
            val currentPlaybackState = controller.exoPlayer?.playbackState
            if (currentPlaybackState == null ||
                currentPlaybackState == Player.STATE_IDLE ||
                loadedSource == null ||
                loadedSource != source
            ) {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "Loading new source")
                }
                // Reset current state
                resetState()

                // Load
                controller.loadMedia(source, options)

                // Remember loaded source
                currentSource = source
            } else {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "Skipped playing source, as we already playing same")
                }
            }
        } catch (e: EmptySourcesException) {
            // None of these exceptions leave loadSource. Each is wrapped with its own code and
            // reported through onPlayerError, so callers see the failure only through error. Catch
            // clauses are tried in order, so any subclass of ControllerException placed below it
            // would never get its own code.
            onPlayerError(
                PlaybackException(
                    e.message,
                    e,
                    1000003
                )
            )
        } catch (e: UnsupportedMediaException) {
            onPlayerError(
                PlaybackException(
                    e.message,
                    e,
                    1000004
                )
            )
        } catch (e: ControllerException) {
            onPlayerError(
                PlaybackException(
                    e.message,
                    e,
                    2000001
                )
            )
        } catch (e: UnsupportedDrmException) {
            onPlayerError(
                PlaybackException(
                    e.message,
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
    private val _availableTracks: MutableLiveData<AvailableTracks> = MutableLiveData()
    private val _playbackError: MutableLiveData<PlaybackException> = MutableLiveData()
    private val _playbackParameters: MutableLiveData<PlaybackParameters> = MutableLiveData()

    /**
     * Built on first access of controller, which also registers this view model as track change listener and
     * listener. onCleared undoes both.
     */
    private val controllerLazy = lazy {
        createController().apply {
            trackChangeListener = this@PlaybackViewmodel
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

    val tracks: MutableLiveData<AvailableTracks>
        get() = _availableTracks

    val error: MutableLiveData<PlaybackException>
        get() = _playbackError

    val parameters: MutableLiveData<PlaybackParameters>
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
        controller.trackChangeListener = null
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
        controller.saveState()
        controller.releasePlayer()
        controller.castPlayer?.setSessionAvailabilityListener(null)
    }

    /**
     * Tears down the player, the cast player with its session listener, and the ads loader, then
     * clears the published state.
     */
    fun releaseController() {
        controller.releasePlayer()
        controller.castPlayer?.apply {
            setSessionAvailabilityListener(null)
            castContext.sessionManager.removeSessionManagerListener(sessionManagerListener, CastSession::class.java)
        }
        // Cleared only when it is the cast player being dropped, so currentPlayer never points at
        // a cast player that was just detached.
        if (controller.currentPlayer === controller.castPlayer) {
            controller.currentPlayer = null
        }
        controller.castPlayer = null
        controller.releaseAdsLoader()
        resetState()
    }

    /**
     * Loads the remembered source again, as a retry after an error. Unlike loadSource, the
     * controller's exceptions reach the caller.
     */
    fun preparePlayback() {
        resetState()
        currentSource?.let { controller.loadMedia(it, LoadOptions.DEFAULT) }
    }

    // State management methods
    fun resetState() {
        // All three holders are handed null, so readers of tracks, error and parameters must treat
        // null as no data yet. Views are reset last.
        _availableTracks.postValue(null)
        _playbackError.postValue(null)
        _playbackParameters.postValue(null)
        resetViews()
    }

    /**
     * Publishes a fresh AvailableTracks on every call, even when the lists are unchanged.
     */
    final override fun onTracksChanged(
        videoFormats: List<QualityTrack>,
        subsFormats: List<SubsTrackFormat>,
        audioFormats: List<AudioFormat>
    ) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Tracks has changed")
        }
        _availableTracks.postValue(
            AvailableTracks(
                videoFormats,
                subsFormats,
                audioFormats
            )
        )
    }

    final override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Playback parameters has changed")
        }
        // The published value comes from controller.normalSettings, not from the
        // playbackParameters argument.
        _playbackParameters.postValue(controller.normalSettings)
    }

    final override fun onPlayerError(error: PlaybackException) {
        // Logged at error level without the isLoggable check used elsewhere. A null message falls
        // back to fixed text.
        Log.e(TAG, error.message ?: "playback exception", error)
        _playbackError.postValue(error)
    }
}

/*
 * Builds the player screen from the configuration a subclass supplies, then keeps the playback
 * controller tied to that view for as long as the fragment is resumed. Playback state is saved to
 * and restored from the "PLAYBACK_STATE" bundle key. A Cast session listener is registered only
 * between onStart and onStop. Every session event, plus start and view creation, recomputes
 * whether the casting message is shown. The playerView is assigned in onViewCreated, and later
 * lifecycle steps and playSources rely on it already being set.
 */
package app.player

import android.os.Bundle
import android.view.View
import app.player.controls.PlayerControlsConfig
import app.player.model.Sources
import app.ui.BasePlaybackFragment
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.SessionManagerListener
import pl.zalsavan.player.playback.model.PlaybackState
import pl.zalsavan.player.ui.widget.player.DefaultPlayerView

abstract class PlayerFragment : BasePlaybackFragment() {

    companion object {
        const val INDEX_ZERO = 0
    }

    /**
     * Assigned from the config in onViewCreated. Any read before that, such as a call to
     * updateCastVisibility, throws UninitializedPropertyAccessException.
     */
    lateinit var playerView: DefaultPlayerView

    /**
     * Read once in each onViewCreated call. It supplies the view, menu items, cast and ad
     * controllers, the timeline style and the fullscreen handler.
     */
    abstract val defaultPlayerViewConfig: PlayerControlsConfig
    @JvmField
    val errorMapper = lazy {
        AndroidPlayerErrorMapper(
            requireContext()
        )
    }

    // region Listeners

    val castListener = object : SessionManagerListener<CastSession> {

        // Each callback ignores its session argument and recomputes visibility from the shared
        // CastContext state.
        override fun onSessionStarted(session: CastSession, sessionId: String) {
            updateCastVisibility()

        }

        override fun onSessionEnded(session: CastSession, error: Int) {
            updateCastVisibility()

        }

        override fun onSessionStarting(session: CastSession) {
            updateCastVisibility()

        }

        override fun onSessionResuming(session: CastSession, sessionId: String) {
            updateCastVisibility()

        }

        override fun onSessionEnding(session: CastSession) {
            updateCastVisibility()

        }

        override fun onSessionStartFailed(session: CastSession, error: Int) {
            updateCastVisibility()

        }

        override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
            updateCastVisibility()

        }

        override fun onSessionResumeFailed(session: CastSession, error: Int) {
            updateCastVisibility()

        }

        override fun onSessionSuspended(session: CastSession, reason: Int) {
            updateCastVisibility()

        }
    }

    /**
     * These objects are registered on the view model's LiveData in onViewCreated, or set as button
     * listeners there.
     */
    val stateObserver = FormatsObserver(this, 0)
    val subtitleObserver = FragmentLiveDataObserver(this, 0)
    val errorObserver = FragmentErrorObserver(this, 0)
    val subtitlesClickListener = PlayerControlClickListener(this, 0)
    @JvmField
    val retryClickListener = PlayerActionClickListener(this, 0)

    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            // Restores the state that onSaveInstanceState stored. This happens only when the
            // fragment is being recreated.
            playbackController.lastState = savedInstanceState.getParcelable<PlaybackState>("PLAYBACK_STATE")
        }

    }

    override fun onPause() {
        super.onPause()
        // Detaches the view while the fragment is paused. onResume attaches it again.
        playbackController.setPlayerView(null)
    }

    override fun onResume() {
        super.onResume()
        // Attached again, as onPause detached it while the view stayed.
        playbackController.setPlayerView(playerView)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A restored lastState takes precedence, and the early return skips the live state. If
        // both are null, nothing is stored.
        playbackController.lastState?.let { lastState ->
            outState.putParcelable("PLAYBACK_STATE", lastState)

            return
        }

        playbackController.getCurrentState()?.let { currentState ->
            outState.putParcelable("PLAYBACK_STATE", currentState)
        }
    }

    final override fun onStart() {
        super.onStart()

        // Reloads the current source, if there is one, on every start.
        playbackViewModel.currentSource?.let { playbackViewModel.loadSource(it) }

        // without a cast context the session listener is simply not registered
        val castContext: CastContext? = try {
            // getSharedInstance can throw, for example when Cast is unavailable on the device. Any
            // exception becomes null here.
            CastContext.getSharedInstance(requireActivity())
        } catch (ex: Exception) {
            null
        }

        // Paired with the removal in onStop, so session callbacks arrive only while the fragment
        // is started.
        castContext?.sessionManager?.addSessionManagerListener(castListener, CastSession::class.java)

        // Refreshes the message, because the cast state may have changed while the fragment was
        // stopped.
        updateCastVisibility()
    }

    final override fun onStop() {
        super.onStop()

        val castContext: CastContext? = try {
            CastContext.getSharedInstance(requireActivity())
        } catch (ex: Exception) {
            null
        }

        castContext?.sessionManager?.removeSessionManagerListener(castListener, CastSession::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val config = defaultPlayerViewConfig
        val menuItems = config.menuItems

        // Must be set before the other steps below and before updateCastVisibility runs.
        playerView = config.playerView
        playerView.mainControlsLayer.updateTimelineVisibility(config.timeStyle)
        // When enabled is false, the whole main controls layer is hidden.
        config.playerView.mainControlsLayer.binding.root.visibility =
            if (config.enabled) View.VISIBLE else View.GONE

        val castController = config.castController
        // The cast buttons show only when a controller is supplied. The click handlers use safe
        // calls, so with a null controller a click does nothing.
        val castVisibility = if (castController != null) View.VISIBLE else View.GONE
        val castControlsLayer = config.playerView.mainControlsLayer
        castControlsLayer.binding.playerCastSettingsButton.visibility = castVisibility
        castControlsLayer.binding.playerCastButton.visibility = castVisibility
        castControlsLayer.binding.playerCastButton.setOnClickListener { castController?.onCastClick() }
        castControlsLayer.binding.playerCastSettingsButton.setOnClickListener { castController?.onCastSettingsClick() }

        val adController = config.adController
        val adControlsLayer = config.playerView.mainControlsLayer
        // Follows the same rule as the cast buttons. A null adController hides the button and
        // makes its click a no-op.
        adControlsLayer.binding.playerForceAdButton.visibility =
            if (adController != null) View.VISIBLE else View.GONE
        adControlsLayer.binding.playerForceAdButton.setOnClickListener { adController?.onForceAdClick() }

        val menuControlsLayer = config.playerView.mainControlsLayer
        // Menu views are appended in list order. An empty list adds nothing.
        for (menuItem in menuItems) {
            menuControlsLayer.binding.playerMenuContainer.addView(menuItem.view)
        }
        // The fullscreen button toggles the state the fragment's handler keeps.
        menuControlsLayer.binding.fullscreenButton.setOnClickListener { config.handler?.toggleState() }

        playerView.mainControlsLayer.binding.playerSubtitlesButton.setOnClickListener(subtitlesClickListener)

        // The same listener instance is used for both the quality and audio sections.
        val trackListener = PlayerTrackListener(this)
        val settingsMenu = playerView.settingsLayer.settingsController
        // One listener instance serves both the quality and the audio sections.
        settingsMenu.qualitySection.adapter.listener = trackListener
        settingsMenu.audioSection.adapter.listener = trackListener
        // The speed section takes an item click listener instead of the track listener.
        playerView.settingsLayer.settingsController.speedSection.adapter.itemClickListener = PlaybackSpeedListener(this)

        // Attaches the view for the first time. onResume attaches the same view again after each
        // pause.
        playbackController.setPlayerView(playerView)

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed.
        playbackViewModel.tracks.observe(viewLifecycleOwner, stateObserver)
        playbackViewModel.error.observe(viewLifecycleOwner, errorObserver)
        playbackViewModel.parameters.observe(viewLifecycleOwner, subtitleObserver)

        updateCastVisibility()
    }

    /**
     * Clears any error shown by a previous load before the new source starts.
     */
    fun playSources(source: Sources) {
        playerView.errorLayer.hide()
        playbackViewModel.loadSource(source)
    }

    fun updateCastVisibility() {

        // For example, a null context or a CONNECTING state leaves this false and hides the
        // message. Only CONNECTED sets it to true.
        var isCasting = false

        val castContext: CastContext? = try {
            CastContext.getSharedInstance(requireActivity())
        } catch (ex: Exception) {
            null
        }

        if (castContext != null) {
            val castState = castContext.castState

            // the message is shown only when connected
            if (castState == CastState.CONNECTED) {
                isCasting = true
            }
        }

        if (isCasting) {
            // The message view is nullable. When it is absent, the safe call skips the update.
            playerView.chromecastMessage?.visibility = View.VISIBLE
        } else {
            playerView.chromecastMessage?.visibility = View.GONE
        }
    }

    fun resetPlayback() {
        // Delegates the release to the view model. Whether playback can restart afterwards depends
        // on that view model.
        playbackViewModel.releaseController()
    }


}

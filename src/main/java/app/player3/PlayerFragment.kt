package app.player3

import android.os.Bundle
import android.os.RemoteException
import android.view.View
import app.player.controls.PlayerControlsConfig
import app.player.model.Sources
import app.player2.AndroidPlayerErrorMapper
import app.ui.BasePlaybackFragment
import i5.a_2
import i5.b_2
import i5.e_2
import i5.f_2
import i5.r_2
import pl.zalsavan.player.playback.model.PlaybackState
import pl.zalsavan.player.ui.widget.player.DefaultPlayerView
import s5.h_2

abstract class PlayerFragment : BasePlaybackFragment() {

    companion object {
        const val INDEX_ZERO = 0
    }

    lateinit var playerView: DefaultPlayerView

    abstract val defaultPlayerViewConfig: PlayerControlsConfig
    /**
     * Lazy, so requireContext() runs on first use and throws if the fragment is not attached then.
     */
    val lazyState by lazy {
        AndroidPlayerErrorMapper(
            requireContext()
        )
    }

    // region Listeners

    val castListener = object : f_2<b_2> {

        // Every session callback ignores its arguments and only refreshes the cast message.
        override fun a(session: b_2, sessionId: String) {
            updateCastVisibility()

        }

        override fun b(session: b_2, error: Int) {
            updateCastVisibility()

        }

        override fun c(session: b_2) {
            updateCastVisibility()

        }

        override fun d(session: b_2, sessionId: String) {
            updateCastVisibility()

        }

        override fun e(session: b_2) {
            updateCastVisibility()

        }

        override fun f(session: b_2, error: Int) {
            updateCastVisibility()

        }

        override fun g(session: b_2, wasSuspended: Boolean) {
            updateCastVisibility()

        }

        override fun h(session: b_2, error: Int) {
            updateCastVisibility()

        }

        override fun j(session: b_2, error: Int) {
            updateCastVisibility()

        }
    }

    val stateObserver = FormatsObserver(this)
    val subtitleObserver = FragmentLiveDataObserver(this)
    val errorObserver = FragmentErrorObserver(this)
    val subtitlesClickListener = PlayerControlClickListener(this)
    val settingsListener = PlayerActionClickListener(this)

    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            // The state is restored only on recreation, under the same key written in
            // onSaveInstanceState.
            controls.lastState = savedInstanceState.getParcelable<PlaybackState>("PLAYBACK_STATE")
        }

    }

    override fun onPause() {
        super.onPause()
        controls.setPlayerView(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A restored lastState wins over currentState; the return skips saving currentState.
        controls.lastState?.let { lastState ->
            outState.putParcelable("PLAYBACK_STATE", lastState)

            return
        }

        controls.currentState?.let { currentState ->
            outState.putParcelable("PLAYBACK_STATE", currentState)
        }
    }

    final override fun onStart() {
        super.onStart()

        // The stored source is reapplied on every start; a null source is skipped.
        playbackViewModel.source?.let(playbackViewModel::setSource)

        // without a cast context the session listener is simply not registered
        val castContext: a_2? = try {
            a_2.b(requireActivity())
        } catch (ex: Exception) {
            // Any exception, not only a missing context, counts as no cast context.
            null
        }

        // This is paired with the removal in onStop so each start registers the listener once.
        castContext?.a()?.a(castListener)

        updateCastVisibility()
    }

    final override fun onStop() {
        super.onStop()

        val castContext: a_2? = try {
            a_2.b(requireActivity())
        } catch (ex: Exception) {
            null
        }

        castContext?.a()?.e(castListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val config = defaultPlayerViewConfig
        val menuItems = config.menuItems

        playerView = config.playerView
        playerView.mainControlsLayer.showTimeline(config.timeStyle)
        // With config.enabled false the whole controls layer is hidden.
        config.playerView.mainControlsLayer.binding.playerControlsLayer.visibility =
            if (config.enabled) View.VISIBLE else View.GONE

        val castController = config.castController
        // Cast buttons show only with a controller; otherwise their clicks do nothing through ?.
        val castVisibility = if (castController != null) View.VISIBLE else View.GONE
        val castControlsLayer = config.playerView.mainControlsLayer
        castControlsLayer.binding.playerCastSettingsButton.visibility = castVisibility
        castControlsLayer.binding.playerCastButton.visibility = castVisibility
        castControlsLayer.binding.playerCastButton.setOnClickListener { castController?.onCastClick() }
        castControlsLayer.binding.playerCastSettingsButton.setOnClickListener { castController?.onCastSettingsClick() }

        val adController = config.adController
        val adControlsLayer = config.playerView.mainControlsLayer
        adControlsLayer.binding.playerForceAdButton.visibility =
            if (adController != null) View.VISIBLE else View.GONE
        adControlsLayer.binding.playerForceAdButton.setOnClickListener { adController?.onForceAdClick() }

        val menuControlsLayer = config.playerView.mainControlsLayer
        for (menuItem in menuItems) {
            menuControlsLayer.binding.playerMenuContainer.addView(menuItem.createView())
        }

        playerView.mainControlsLayer.binding.playerSubtitlesButton.setOnClickListener(subtitlesClickListener)

        val subtitlesSettingsListener = SubtitlesSettingsListener(this)
        val settingsMenu = playerView.settingsLayer.settingsMenu
        // One listener instance serves both the subtitles and the colour sections.
        settingsMenu.subtitlesSection.adapter.listener = subtitlesSettingsListener
        settingsMenu.colorSection.adapter.listener = subtitlesSettingsListener
        playerView.settingsLayer.settingsMenu.speedSection.adapter.listener = PlaybackSpeedListener(this)

        controls.setPlayerView(playerView)

        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        playbackViewModel.tracks.observe(viewLifecycleOwner, stateObserver)
        playbackViewModel.error.observe(viewLifecycleOwner, errorObserver)
        playbackViewModel.parameters.observe(viewLifecycleOwner, subtitleObserver)

        // Sets the initial state, since the listener fires only on session events.
        updateCastVisibility()
    }

    fun showError(source: Sources) {
        playerView.errorLayer.hide()
        playbackViewModel.setSource(source)
    }

    fun updateCastVisibility() {

        // The message stays hidden when there is no context or the state query fails.
        var isCasting = false

        val castContext: a_2? = try {
            a_2.b(requireActivity())
        } catch (ex: Exception) {
            null
        }

        if (castContext != null) {
            h_2.d("Must be called from the main thread.")
            val sessionManager = castContext.c
            val castState = try {
                sessionManager.a.u()
            } catch (ex: RemoteException) {
                e_2.c.b(ex, "Unable to call %s on %s.", "addCastStateListener", r_2::class.java.simpleName)
                // A RemoteException is logged and the state falls back to 1, which hides the
                // message.
                1
            }

            // the message is shown only in cast state 4
            if (castState == 4) {
                isCasting = true
            }
        }

        if (isCasting) {
            // playerView is lateinit, so this throws if called before onViewCreated.
            playerView.chromecastMessage.visibility = View.VISIBLE
        } else {
            playerView.chromecastMessage.visibility = View.GONE
        }
    }

    fun resetPlayback() {
        playbackViewModel.releaseController()
    }


}

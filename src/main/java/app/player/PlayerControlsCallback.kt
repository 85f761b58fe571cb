package app.player

import android.os.Bundle

/**
 * Keeps a player fragment's fullscreen state; subclasses lay the screen out for each state.
 */
abstract class PlayerControlsCallback {

    var state: FullscreenState = FullscreenState.NOT_FULLSCREEN
        private set

    abstract fun onEnterFullscreen()

    abstract fun onExitFullscreen()

    fun enterFullscreen() {
        state = FullscreenState.FULLSCREEN
        onEnterFullscreen()
    }

    fun exitFullscreen() {
        state = FullscreenState.NOT_FULLSCREEN
        onExitFullscreen()
    }

    fun toggleState() {
        if (state == FullscreenState.FULLSCREEN) exitFullscreen() else enterFullscreen()
    }

    /**
     * Reads back the enum name saved under KEY_CURRENT_STATE.
     */
    fun restoreState(savedInstanceState: Bundle) {
        savedInstanceState.getString("KEY_CURRENT_STATE")?.let { state = FullscreenState.valueOf(it) }
    }
}

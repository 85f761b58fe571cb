package app.player

/**
 * Whether a player fragment fills the screen.
 */
enum class FullscreenState {
    NOT_FULLSCREEN, FULLSCREEN
}

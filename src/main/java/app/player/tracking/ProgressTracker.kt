package app.player.tracking

/**
 * Reports watching progress; stopped when the player is released.
 */
interface ProgressTracker {
    fun stop()
}

package app.player.model

/**
 * Immutable load settings; the default position is the Long value shown.
 */
data class LoadOptions(
    val positionMs: Long = -9223372036854775807L,
    val autoPlay: Boolean = true
) {
    companion object {
        /**
         * Shared all-defaults instance; every property is a val, so callers cannot alter it.
         */
        val DEFAULT = LoadOptions()
    }
}

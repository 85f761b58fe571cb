package app.player.model

import com.google.android.exoplayer2.C

/**
 * Immutable load settings; the default position is unset.
 */
data class LoadOptions(
    val positionMs: Long = C.TIME_UNSET,
    val autoPlay: Boolean = true
) {
    companion object {
        /**
         * Shared all-defaults instance; every property is a val, so callers cannot alter it.
         */
        val DEFAULT = LoadOptions()
    }
}

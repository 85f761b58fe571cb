package app.subtitles

import com.google.android.exoplayer2.n
import f4.q_2

/**
 * Bundles the track info with one of its formats and that format's index.
 */
data class SubsTrackFormat(
    val trackInfo: q_2,
    val formatIndex: Int,
    val format: n
)

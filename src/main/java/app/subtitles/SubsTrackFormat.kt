package app.subtitles

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.source.TrackGroup

/**
 * Bundles the track info with one of its formats and that format's index.
 */
data class SubsTrackFormat(
    val trackInfo: TrackGroup,
    val formatIndex: Int,
    val format: Format
)

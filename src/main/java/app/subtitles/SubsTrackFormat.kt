package app.subtitles

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.source.TrackGroup

/**
 * Bundles the track group with one of its formats and that format's index.
 */
data class SubsTrackFormat(
    val trackGroup: TrackGroup,
    val trackIndex: Int,
    val format: Format
)

package app.subtitles

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.source.TrackGroup

/**
 * One track of a text group, like app.audio.AudioFormat.
 */
data class SubsTrackFormat(
    val trackGroup: TrackGroup,
    val trackIndex: Int,
    val format: Format
)

package app.audio

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.source.TrackGroup

/**
 * One track of an audio group, like app.subtitles.SubsTrackFormat.
 */
data class AudioFormat(
    val trackGroup: TrackGroup,
    val trackIndex: Int,
    val format: Format
)

package app.video

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.source.TrackGroup

/**
 * A quality the player offers: a track of the stream, or one of several progressive files.
 */
sealed interface QualityTrack {
    val label: String?
}

/**
 * One track of a video group, like app.subtitles.SubsTrackFormat.
 */
data class VideoFormat(
    val trackGroup: TrackGroup,
    val trackIndex: Int,
    val format: Format
) : QualityTrack {
    override val label: String?
        get() = if (format.height > 0) "${format.height}p" else format.label
}

/**
 * One progressive file of the source list, chosen by URL.
 */
data class Mp4VideoFormat(
    val videoUrl: String,
    val qualityLabel: String?,
    val bitrate: Long
) : QualityTrack {
    override val label: String?
        get() = qualityLabel
}

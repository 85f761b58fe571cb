package app.player.event

import app.audio.AudioFormat
import app.subtitles.SubsTrackFormat
import app.video.QualityTrack

/**
 * Told by PlaybackController of playback events and of the tracks each media offers; every
 * callback does nothing unless overridden.
 */
interface PlaybackEventListener {
    fun onSeek() {}
    fun onBuffering() {}
    fun onPlaying() {}
    fun onPlaybackStarted() {}
    fun onPaused() {}
    fun onCompleted() {}
    fun onTracksChanged(
        videoFormats: List<QualityTrack>,
        subsFormats: List<SubsTrackFormat>,
        audioFormats: List<AudioFormat>
    ) {}
}

package app.player

import app.audio.AudioFormat
import app.subtitles.SubsTrackFormat
import app.video.QualityTrack

class TrackSelectionsFlowFunction(private val playbackController: PlaybackController) {
    /**
     * Each call builds a new TrackSelections from areSubtitlesEnabled() as it stands at that moment.
     */
    suspend operator fun invoke(
        audioSelection: AudioFormat?,
        qualitySelection: QualityTrack?,
        subtitleSelection: SubsTrackFormat?,
    ): TrackSelections {
        return TrackSelections(playbackController.areSubtitlesEnabled())
    }
}

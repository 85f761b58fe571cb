package app.player

import ob.TrackSelections
import pb.AudioFormat
import app.subtitles.SubsTrackFormat
import rb.QualityTrack

class TrackSelectionsFlowFunction(private val playbackController: PlaybackController) {
    /**
     * Each call builds a new TrackSelections from isCastSupported() as it stands at that moment.
     */
    suspend operator fun invoke(
        audioSelection: AudioFormat?,
        qualitySelection: QualityTrack?,
        subtitleSelection: SubsTrackFormat?,
    ): TrackSelections {
        return TrackSelections(playbackController.isCastSupported())
    }
}

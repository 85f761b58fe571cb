package app.quality

import formats.AudioFormat
import tracks.QualityTrack

/**
 * Receives picks from TrackAdapter, whose first row stands for automatic selection.
 */
interface TrackSelectionListener {
    fun onAutoTrackSelected()

    fun onTrackSelected(track : QualityTrack)

    fun onNetworkStateChanged(audioFormat : AudioFormat)
}

/*
 * Receives the chosen quality: automatic, one specific track, or an audio format.
 */
package app.quality

import app.audio.AudioFormat
import app.video.QualityTrack

interface TrackSelectionListener {
    fun onAutoTrackSelected()

    fun onTrackSelected(track : QualityTrack)

    fun onAudioTrackSelected(audioFormat : AudioFormat)
}

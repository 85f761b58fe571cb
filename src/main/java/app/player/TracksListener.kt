package app.player

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import app.player.model.FormatSources
import app.audio.AudioFormat
import app.subtitles.SubsTrackFormat
import app.video.QualityTrack
import app.video.VideoFormat

import java.util.Objects

class TracksListener(private val playbackController: PlaybackController) : Player.Listener {

    override fun onTracksChanged(tracks: Tracks) {
        playbackController.apply {
            // Clears the previous selections first, so a track missing from the new list leaves no
            // stale selection. A FormatSources list carries over its reloads, so its quality stays.
            selectedAudio.value = null
            selectedSubtitles.value = null
            if (resolvedSource !is FormatSources) cancelLoad()

            val videoFormats = arrayListOf<QualityTrack>()
            val audioFormats = arrayListOf<AudioFormat>()
            val subsFormats = arrayListOf<SubsTrackFormat>()

            // Each track of each group is sorted by the group's type. Types other than audio, video
            // and text are skipped.
            for (group in tracks.groups) {
                for (i in 0 until group.length) {
                    val format = group.getTrackFormat(i)
                    when (group.type) {
                        C.TRACK_TYPE_AUDIO -> {
                            val audioFormat = AudioFormat(group.mediaTrackGroup, i, format)
                            audioFormats.add(audioFormat)
                            // Counts as selected only when the group is selected and so is this
                            // index.
                            if (group.isSelected && group.isTrackSelected(i)) {
                                selectedAudio.value = audioFormat
                            }
                        }
                        C.TRACK_TYPE_VIDEO -> {
                            // Nothing is added for video while resolvedSource is null. A
                            // FormatSources source supplies its own list in place of per-track
                            // formats.
                            val source = resolvedSource
                            if (source != null) {
                                if (source is FormatSources) {
                                    // Once, however many video tracks there are.
                                    if (videoFormats.isEmpty()) videoFormats.addAll(source.availableFormats)
                                } else {
                                    val videoFormat = VideoFormat(group.mediaTrackGroup, i, format)
                                    videoFormats.add(videoFormat)

                                    // Video uses a different check from audio and text: an override
                                    // for this group in the player's parameters, plus the per-index
                                    // flag.
                                    if (exoPlayer?.trackSelectionParameters?.overrides?.get(group.mediaTrackGroup) != null && group.isTrackSelected(i)) {
                                        selectedQuality.value = videoFormat
                                    }
                                }
                            }
                        }
                        C.TRACK_TYPE_TEXT -> {
                            val subsFormat = SubsTrackFormat(group.mediaTrackGroup, i, format)

                            // Only tracks with a sample MIME type or the EXTERNAL_SUBS label are
                            // offered in the list. The selection below is recorded either way.
                            if (format.sampleMimeType != null || format.label == "EXTERNAL_SUBS") {
                                subsFormats.add(subsFormat)
                            }

                            if (group.isSelected && group.isTrackSelected(i)) {
                                selectedSubtitles.value = subsFormat
                            }

                            if (format.label == "EXTERNAL_SUBS") {
                                Objects.requireNonNull(playbackController)
                            }
                        }
                    }
                }
            }

            // Called once after every group is processed. If trackChangeListener is null, no one is told.
            trackChangeListener?.onTracksChanged(videoFormats, subsFormats, audioFormats)
        }
    }
}

/*
 * Reacts to three track choices by acting on the fragment's playback controller. With
 * FormatSources, a video choice is applied by rebuilding media: auto reloads the stored load
 * request, and an MP4 quality builds a new source around the chosen URL. Other choices edit the
 * player's track selection parameters in place. Each in-place edit re-enables its track type, sets
 * or clears the override, then writes back the shared disabledTrackTypes set. saveState is called
 * before any media swap.
 */
package app.player

import app.audio.AudioFormat
import app.player.model.FormatSources
import app.player.model.LoadOptions
import app.player.model.VideoSource
import app.quality.TrackSelectionListener
import app.video.Mp4VideoFormat
import app.video.QualityTrack
import app.video.VideoFormat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride

/**
 * Applies quality and audio choices through fragment.playbackController; when currentPlayer is null, only
 * the FormatSources branches can still act.
 */
class PlayerTrackListener(val fragment: PlayerFragment) : TrackSelectionListener {

    /**
     * Auto quality: with FormatSources the stored loadRequest is reloaded with default options, so
     * nothing reloads when it is null; otherwise every video override is dropped so the track
     * selector chooses video again.
     */
    override fun onAutoTrackSelected() {
        fragment.playbackController.run {
            resolvedSource.let { source ->
                if (source is FormatSources) {
                    loadRequest?.let {
                        // saveState runs before loadMedia replaces the current media.
                        saveState()
                        loadMedia(it, LoadOptions.DEFAULT)
                    }
                } else {
                    currentPlayer?.apply {
                        // Removing the video type from the shared set means video disabled earlier
                        // is enabled again when the set is written back below.
                        disabledTrackTypes.remove(C.TRACK_TYPE_VIDEO)
                        val newTrackSelector = trackSelectionParameters.buildUpon()
                            .clearOverridesOfType(C.TRACK_TYPE_VIDEO)
                            .build()
                        // The first build drops the overrides and the second writes the updated
                        // disabled set; the result replaces the player's parameters in one
                        // assignment.
                        trackSelectionParameters =
                            newTrackSelector.buildUpon()
                                .setDisabledTrackTypes(disabledTrackTypes)
                                .build()
                    }
                }
            }
            // Runs in both branches, even when nothing was reloaded or no player exists.
            cancelLoad()
        }
    }

    /**
     * MP4 choices swap the whole media source and need FormatSources; any other track becomes an
     * override on the running player's video group.
     */
    override fun onTrackSelected(videoFormat: QualityTrack) {
        fragment.playbackController.run {
            when (videoFormat) {
                is Mp4VideoFormat -> {
                    resolvedSource.let { currentSource ->
                        if (currentSource is FormatSources) {
                            saveState()
                            // The MIME type is fixed to MP4, and totalBitrate takes the chosen
                            // format's bitrate.
                            val newSource = VideoSource(
                                mimeType = "video/mp4",
                                url = videoFormat.videoUrl,
                                totalBitrate = videoFormat.bitrate
                            )
                            // Only the video source changes; the format list, duration, VAST URL
                            // and subtitles carry over unchanged from the current source.
                            setupPlayer(
                                FormatSources(
                                    newSource,
                                    currentSource.availableFormats,
                                    currentSource.mediaDurationSec,
                                    currentSource.vastUrl,
                                    currentSource.subtitlesUrl
                                )
                            )
                        }
                    }
                }
                else -> {
                    // Any QualityTrack that is neither Mp4VideoFormat nor VideoFormat throws
                    // ClassCastException here.
                    val format = videoFormat as VideoFormat
                    currentPlayer?.apply {
                        disabledTrackTypes.remove(C.TRACK_TYPE_VIDEO)
                        // setOverrideForType replaces any existing video override, so only one
                        // video track choice is kept at a time.
                        val newTrackSelector = trackSelectionParameters.buildUpon()
                            .setOverrideForType(
                                TrackSelectionOverride(
                                    format.trackGroup,
                                    format.trackIndex
                                )
                            )
                            .build()
                        trackSelectionParameters =
                            newTrackSelector.buildUpon()
                                .setDisabledTrackTypes(disabledTrackTypes)
                                .build()
                    }
                }
            }
            // Recorded for every choice, even when nothing switched because the source was not
            // FormatSources or there was no player.
            selectedQuality.value = videoFormat
        }
    }

    /**
     * Audio choices ignore the source type and do nothing without a player; unlike video, no
     * selection is recorded afterwards.
     */
    override fun onAudioTrackSelected(audioFormat: AudioFormat) {
        fragment.playbackController.run {
            currentPlayer?.apply {
                disabledTrackTypes.remove(C.TRACK_TYPE_AUDIO)
                val newTrackSelector = trackSelectionParameters.buildUpon()
                    .setOverrideForType(
                        TrackSelectionOverride(
                            audioFormat.trackGroup,
                            audioFormat.trackIndex
                        )
                    )
                    .build()
                trackSelectionParameters =
                    newTrackSelector.buildUpon()
                        .setDisabledTrackTypes(disabledTrackTypes)
                        .build()
            }
        }
    }
}

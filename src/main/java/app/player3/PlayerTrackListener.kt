package app.player3

import app.audio.AudioFormat
import app.player.model.FormatSources
import app.player.model.LoadOptions
import app.player.model.VideoSource
import app.quality.TrackSelectionListener
import app.video.HlsVideoFormat
import app.video.QualityTrack
import app.video.VideoFormat
import ra.b_2
import x4.k_2

/**
 * Applies quality and audio choices through fragment.controls; when currentPlayer is null, only
 * the FormatSources branches can still act.
 */
class PlayerTrackListener(val fragment: PlayerFragment) : TrackSelectionListener {

    override fun onAutoTrackSelected() {
        fragment.controls.run {
            resolvedSource.let { source ->
                if (source is FormatSources) {
                    loadRequest?.let {
                        // saveState runs before loadMedia replaces the current media.
                        saveState()
                        loadMedia(it, LoadOptions.RELOAD)
                    }
                } else {
                    currentPlayer?.apply {
                        // Track type 2 is video
                        disabledTrackTypes.remove(2)
                        val newTrackSelector = W().b()
                            .b(2)
                            .a()
                        b0(
                            newTrackSelector.b()
                                .e(disabledTrackTypes)
                                .a()
                        )
                    }
                }
            }
            // Runs in both branches, even when nothing was reloaded or no player exists.
            cancelLoad()
        }
    }

    override fun onTrackSelected(videoFormat: QualityTrack) {
        fragment.controls.run {
            when (videoFormat) {
                is HlsVideoFormat -> {
                    resolvedSource.let { currentSource ->
                        if (currentSource is FormatSources) {
                            saveState()
                            val newSource = VideoSource(
                                mimeType = "video/mp4",
                                url = videoFormat.videoUrl,
                                format = videoFormat.qualityLabel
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
                    // Any QualityTrack that is neither HlsVideoFormat nor VideoFormat throws
                    // ClassCastException here.
                    val format = videoFormat as VideoFormat
                    currentPlayer?.apply {
                        // Track type 2 is video
                        disabledTrackTypes.remove(2)
                        val newTrackSelector = W().b()
                            .f(
                                k_2(
                                    format.trackGroup,
                                    b_2.l(format.trackIndex)
                                )
                            )
                            .a()
                        b0(
                            newTrackSelector.b()
                                .e(disabledTrackTypes)
                                .a()
                        )
                    }
                }
            }
            // Recorded for every choice, even when nothing switched because the source was not
            // FormatSources or there was no player.
            playerState.quality = videoFormat
        }
    }

    override fun onAudioTrackSelected(audioFormat: AudioFormat) {
        fragment.controls.run {
            currentPlayer?.apply {
                // Track type 1 is audio
                disabledTrackTypes.remove(1)
                val newTrackSelector = W().b()
                    .f(
                        k_2(
                            audioFormat.trackGroup,
                            b_2.l(audioFormat.trackIndex)
                        )
                    )
                    .a()
                b0(
                    newTrackSelector.b()
                        .e(disabledTrackTypes)
                        .a()
                )
            }
        }
    }
}

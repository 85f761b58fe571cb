package app.player

import b5.p_2
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.d0_2
import com.google.android.exoplayer2.e0_2
import com.google.android.exoplayer2.i_2
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.r_2
import com.google.android.exoplayer2.v_2
import com.google.android.exoplayer2.w
import app.player.model.FormatSources
import pb.AudioFormat
import app.subtitles.SubsTrackFormat
import rb.VideoFormat
import x4.l_2

import java.util.Objects

class TracksListener(private val playbackController: PlaybackController) : w.c_2 {

    override fun I(z: Boolean) {}
    override fun l() {}
    override fun O(state: Int) {}
    override fun j0(flag: Boolean, state: Int) {}
    override fun l0(width: Int, height: Int) {}
    override fun t() {}
    override fun T(isShuffle: Boolean) {}
    override fun j(metadata: Metadata) {}
    override fun D(i: Int) {}
    override fun z(oldPosition: w.d_2, newPosition: w.d_2, reason: Int) {}
    override fun f0(timeline: com.google.android.exoplayer2.q_2, reason: Int) {}
    override fun s0(flag: Boolean) {}
    override fun c(cues: n4.c_2) {}
    override fun N(mediaItem: d0_2, reason: Int) {}
    override fun f() {}
    override fun b0(audioAttributes: com.google.android.exoplayer2.audio.a_2) {}
    override fun o(tracks: p_2) {}
    override fun Z(state: Int, flag: Boolean) {}
    override fun S(mediaMetadata: r_2) {}
    override fun e0() {}
    override fun d0(state: Int) {}
    override fun K(a: w.a_2) {}
    override fun a0(flag: Boolean, state: Int) {}
    override fun r(cues: List<*>) {}
    override fun J(error: PlaybackException) {}
    override fun V(events: w.b_2) {}
    override fun Q(videoSize: i_2) {}

    override fun p(flag: Boolean) {}

    override fun q0(error: PlaybackException) {}

    override fun m0(playbackParameters: v_2) {}

    override fun g0(p0: l_2) {}

    override fun H(tracks: e0_2) {
        playbackController.apply {
            // Clears the previous selections first, so a track missing from the new list leaves no
            // stale selection.
            castState.b(null)
            localState.b(null)
            resetTrackState()

            val videoFormats = arrayListOf<VideoFormat>()
            val audioFormats = arrayListOf<AudioFormat>()
            val subsFormats = arrayListOf<SubsTrackFormat>()

            // Each track of each group is sorted by the group's type. Types other than 1, 2 and 3
            // are skipped.
            for (group in tracks.a) {
                for (i in 0 until group.a) {
                    val format = group.b(i)
                    when (group.c.d) {
                        1 -> { // audio
                            val audioFormat = AudioFormat(group.c, i, format)
                            audioFormats.add(audioFormat)
                            // Counts as selected only when group.c() holds and its flag in f is
                            // set for this index.
                            if (group.c() && group.f[i]) {
                                castState.b(audioFormat)
                            }
                        }
                        2 -> { // video
                            // Nothing is added for video while resolvedSource is null. A
                            // FormatSources source supplies its own list in place of per-track
                            // formats.
                            val source = resolvedSource
                            if (source != null) {
                                if (source is FormatSources) {
                                    videoFormats.addAll(source.availableFormats)
                                } else {
                                    val videoFormat = VideoFormat(group.c, i, format)
                                    videoFormats.add(videoFormat)

                                    // Video uses a different check from audio and text: an entry
                                    // for this group in player.W().z, plus the per-index flag.
                                    if (player?.W()?.z?.get(group.c) != null && group.f[i]) {
                                        playerState.b(videoFormat)
                                    }
                                }
                            }
                        }
                        3 -> { // text
                            val subsFormat = SubsTrackFormat(group.c, i, format)

                            // Only tracks with a non-null l or the EXTERNAL_SUBS id are offered in
                            // the list. The selection below is recorded either way.
                            if (format.l != null || format.c == "EXTERNAL_SUBS") {
                                subsFormats.add(subsFormat)
                            }

                            if (group.c() && group.f[i]) {
                                localState.b(subsFormat)
                            }

                            if (format.c == "EXTERNAL_SUBS") {
                                Objects.requireNonNull(playbackController)
                            }
                        }
                    }
                }
            }

            // Called once after every group is processed. If castHelper is null, no one is told.
            castHelper?.onTracksChanged(videoFormats, subsFormats, audioFormats)
        }
    }
}

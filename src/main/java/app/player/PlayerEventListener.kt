package app.player

import a5.k_2
import android.util.Log
import b5.p_2
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.e0_2
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.n
import com.google.android.exoplayer2.v_2
import com.google.android.exoplayer2.w
import f3.b_2
import f4.h_2
import h3.e_2
import java.io.IOException
import java.util.Objects

class PlayerEventListener(private val playbackController: PlaybackController) : b_2 {

    /**
     * Makes sure onPlaybackStarted fires only once until p() re-arms it.
     */
    private var firstReadyPending = true

    override fun D() {}
    override fun k0() {}
    override fun g(eventTime: b_2.a_2) {}
    override fun t0() {}
    override fun v0() {}

    override fun P(eventTime: b_2.a_2, playWhenReady: Boolean, playbackState: Int) {}

    override fun d0(eventTime: b_2.a_2, i: Int) {}

    override fun R() {}

    override fun E(eventTime: b_2.a_2, state: Int) {}

    override fun o0(eventTime: b_2.a_2, enabled: Boolean) {}

    override fun q0(eventTime: b_2.a_2) {}

    override fun x(eventTime: b_2.a_2, text: String) {}

    override fun U(eventTime: b_2.a_2, text: String) {}

    override fun z() {}

    override fun s0(eventTime: b_2.a_2, state: Int) {}

    override fun u(eventTime: b_2.a_2, e: Exception) {}

    override fun f0() {}

    override fun e0(eventTime: b_2.a_2) {}

    override fun S(eventTime: b_2.a_2, text: String) {}

    override fun p0(eventTime: b_2.a_2, params: e0_2) {}

    override fun F(eventTime: b_2.a_2, format: n) {}

    override fun Y(eventTime: b_2.a_2, counters: e_2) {}

    override fun T(eventTime: b_2.a_2, width: Int, height: Int) {}

    override fun e(eventTime: b_2.a_2, audioAttributes: com.google.android.exoplayer2.audio.a_2) {}

    override fun l() {}

    override fun i0() {}

    override fun n0(eventTime: b_2.a_2, windowIndex: Int, positionMs: Long, durationMs: Long) {}

    override fun A() {}

    override fun c0() {}

    override fun k() {}

    override fun W(eventTime: b_2.a_2, state: Int) {}

    override fun s(eventTime: b_2.a_2, payload: Any?) {}

    override fun j(eventTime: b_2.a_2) {}

    override fun m0() {}

    override fun I(eventTime: b_2.a_2, format: n) {}

    override fun N(eventTime: b_2.a_2, reason: Int) {}

    override fun r0(eventTime: b_2.a_2, shuffle: Boolean) {}

    override fun b0() {}

    override fun l0() {}

    override fun h() {}

    override fun j0(eventTime: b_2.a_2, loadData: h_2) {}

    override fun u0() {}

    override fun O(eventTime: b_2.a_2, windowIndex: Int, positionMs: Long) {}

    /**
     * Re-arms the one-shot onPlaybackStarted callback for the next time playback reaches ready.
     */
    override fun p(eventTime: b_2.a_2) {
        firstReadyPending = true
    }

    override fun a0() {}

    override fun m(eventTime: b_2.a_2) {}

    override fun h0(eventTime: b_2.a_2, loadData: h_2, error: IOException) {}

    override fun t() {}

    override fun B(eventTime: b_2.a_2, loadData: h_2) {}

    override fun C(eventTime: b_2.a_2, state: Int) {}

    override fun G(eventTime: b_2.a_2, trackGroups: p_2) {}

    override fun H(eventTime: b_2.a_2, error: PlaybackException) {}

    override fun L() {}

    override fun M(eventTime: b_2.a_2, isLoading: Boolean) {}

    override fun o(eventTime: b_2.a_2, isPlaying: Boolean) {}

    override fun a(eventTime: b_2.a_2) {}

    override fun i() {}

    override fun r(eventTime: b_2.a_2, size: v_2) {}

    override fun f() {}

    override fun Z() {}

    override fun q(eventTime: b_2.a_2, metadata: Metadata) {}

    override fun c() {}

    override fun n() {}

    override fun X() {}

    override fun V() {}

    override fun d() {}

    override fun g0() {}

    override fun v(eventTime: b_2.a_2, text: String) {}

    override fun w(eventTime: b_2.a_2) {}

    override fun y() {}

    /**
     * With reason 1 only onSeek is sent. With reason 0 state and listeners are refreshed. Other
     * reasons do nothing.
     */
    override fun J(eventTime: b_2.a_2, oldPosition: w.d_2, newPosition: w.d_2, reason: Int) {
        val seconds = eventTime.e / 1000
        if (reason == 1) {
            playbackController.playbackListener?.onSeek()
        }
        if (reason == 0) {
            // State is updated before listeners are refreshed, in the same order as in b().
            playbackController.updateState()
            playbackController.refreshListeners()
        }
    }

    /**
     * Every callback goes through the safe call, so nothing happens while playbackListener is
     * null. Other states, such as idle, are ignored.
     */
    override fun K(eventTime: b_2.a_2, playWhenReady: Boolean, playbackState: Int) {
        val seconds = eventTime.e / 1000
        when (playbackState) {
            // buffering
            2 -> playbackController.playbackListener?.onBuffering()
            // ready
            3 -> {
                // Ready without playWhenReady reports a pause and leaves firstReadyPending set, so
                // a later ready-and-playing still sends onPlaybackStarted.
                if (playWhenReady) {
                    playbackController.playbackListener?.onPlaying()
                    if (firstReadyPending) {
                        playbackController.playbackListener?.onPlaybackStarted()
                        // Cleared only after the callback, so a listener added later never gets it
                        // for this playback.
                        firstReadyPending = false
                    }
                } else {
                    playbackController.playbackListener?.onPaused()
                }
            }
            // ended
            4 -> {
                playbackController.playbackListener?.onCompleted()
            }
        }
    }

    override fun Q(player: w, events: b_2.b_3) {
        val playerEvents = intArrayOf(4, 5, 7)
        // Throws NullPointerException when events.a is null.
        val cont: k_2 = events.a!!
        // True as soon as any of the ids 4, 5 or 7 is present in events.a.
        val hasInteresting = playerEvents.any { cont.a(it) }
        if (hasInteresting) {
            Objects.requireNonNull(playbackController)
        }
    }

    /**
     * Every timeline change refreshes state and listeners, whatever the reason.
     */
    override fun b(eventTime: b_2.a_2, reason: Int) {
        val tag = PlaybackController.TAG
        val message = "onTimelineChanged: $reason"
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message)
        }
        playbackController.updateState()
        playbackController.refreshListeners()
    }
}

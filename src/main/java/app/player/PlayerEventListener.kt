/*
 * Turns player analytics callbacks into calls on a PlaybackController. State changes become
 * buffering, playing, paused, started and completed notifications on its optional
 * playbackListener, and seeks become onSeek. Timeline changes and automatic item transitions
 * re-apply playback settings and then sync the ads view. A flag shared by onPlayerStateChanged and
 * onPlayerReleased limits the started notification to the first ready-and-playing state after
 * construction or after each release.
 */
package app.player

import android.util.Log
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import java.util.Objects

class PlayerEventListener(private val playbackController: PlaybackController) : AnalyticsListener {

    /**
     * Makes sure onPlaybackStarted fires only once until onPlayerReleased re-arms it.
     */
    private var firstReadyPending = true

    override fun onPlayerReleased(eventTime: AnalyticsListener.EventTime) {
        firstReadyPending = true
    }

    /**
     * With a seek only onSeek is sent. With an auto transition state and listeners are refreshed. Other
     * reasons do nothing.
     */
    override fun onPositionDiscontinuity(
        eventTime: AnalyticsListener.EventTime,
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            playbackController.playbackListener?.onSeek()
        }
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
            // State is updated before listeners are refreshed, in the same order as in
            // onTimelineChanged.
            playbackController.applyPlaybackSettings()
            PlaybackController.syncAdsView(playbackController)
        }
    }

    @Deprecated("Deprecated in AnalyticsListener")
    override fun onPlayerStateChanged(eventTime: AnalyticsListener.EventTime, playWhenReady: Boolean, playbackState: Int) {
        // Other states, such as idle, send nothing. A ready state with playWhenReady false reports
        // paused, even if playback never began.
        when (playbackState) {
            Player.STATE_BUFFERING -> playbackController.playbackListener?.onBuffering()
            Player.STATE_READY -> {
                if (playWhenReady) {
                    playbackController.playbackListener?.onPlaying()
                    if (firstReadyPending) {
                        playbackController.playbackListener?.onPlaybackStarted()
                        // Cleared after notifying, so later ready states, for example after a
                        // pause or after buffering, only send onPlaying.
                        firstReadyPending = false
                    }
                } else {
                    playbackController.playbackListener?.onPaused()
                }
            }
            Player.STATE_ENDED -> {
                playbackController.playbackListener?.onCompleted()
            }
        }
    }

    override fun onEvents(player: Player, events: AnalyticsListener.Events) {
        val playerEvents = intArrayOf(
            Player.EVENT_PLAYBACK_STATE_CHANGED,
            Player.EVENT_PLAY_WHEN_READY_CHANGED,
            Player.EVENT_IS_PLAYING_CHANGED
        )
        // True as soon as any of these events is present in events.
        val hasInteresting = playerEvents.any { events.contains(it) }
        // This only checks that playbackController is non-null. Nothing else is done with these
        // events.
        if (hasInteresting) {
            Objects.requireNonNull(playbackController)
        }
    }

    override fun onTimelineChanged(eventTime: AnalyticsListener.EventTime, reason: Int) {
        val tag = PlaybackController.TAG
        val message = "onTimelineChanged: $reason"
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message)
        }
        // Runs on every timeline change whatever the reason. The reason number is only logged, at
        // debug level.
        playbackController.applyPlaybackSettings()
        PlaybackController.syncAdsView(playbackController)
    }
}

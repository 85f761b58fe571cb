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

    /**
     * Re-arms the one-shot onPlaybackStarted callback for the next time playback reaches ready.
     */
    override fun onPlayerReleased(eventTime: AnalyticsListener.EventTime) {
        firstReadyPending = true
    }

    /**
     * With reason 1 only onSeek is sent. With reason 0 state and listeners are refreshed. Other
     * reasons do nothing.
     */
    override fun onPositionDiscontinuity(
        eventTime: AnalyticsListener.EventTime,
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        if (reason == 1) {
            playbackController.playbackListener?.onSeek()
        }
        if (reason == 0) {
            // State is updated before listeners are refreshed, in the same order as in
            // onTimelineChanged.
            playbackController.applyRepeatSettings()
            PlaybackController.syncAdsView(playbackController)
        }
    }

    /**
     * Every callback goes through the safe call, so nothing happens while playbackListener is
     * null. Other states, such as idle, are ignored.
     */
    @Deprecated("Deprecated in AnalyticsListener")
    override fun onPlayerStateChanged(eventTime: AnalyticsListener.EventTime, playWhenReady: Boolean, playbackState: Int) {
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

    override fun onEvents(player: Player, events: AnalyticsListener.Events) {
        val playerEvents = intArrayOf(4, 5, 7)
        // True as soon as any of the ids 4, 5 or 7 is present in events.
        val hasInteresting = playerEvents.any { events.contains(it) }
        if (hasInteresting) {
            Objects.requireNonNull(playbackController)
        }
    }

    /**
     * Every timeline change refreshes state and listeners, whatever the reason.
     */
    override fun onTimelineChanged(eventTime: AnalyticsListener.EventTime, reason: Int) {
        val tag = PlaybackController.TAG
        val message = "onTimelineChanged: $reason"
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message)
        }
        playbackController.applyRepeatSettings()
        PlaybackController.syncAdsView(playbackController)
    }
}

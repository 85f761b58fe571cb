/*
 * Handles a chosen playback speed: the settings controller's display is updated first, then the
 * playback controller's normal parameters are replaced and reapplied.
 */
package app.player

import app.ui.ItemClickListener
import com.google.android.exoplayer2.PlaybackParameters

class PlaybackSpeedListener(val fragment: PlayerFragment) : ItemClickListener<Any> {

    override fun onItemClick(item: Any) {
        // The item must be a Number, else ClassCastException; 1 becomes 1.0f.
        val playbackSpeed = (item as Number).toFloat()
        fragment.playerView.settingsLayer.settingsController.changePlaybackRate(playbackSpeed)
        with(fragment.playbackController) {
            // The one-argument constructor keeps pitch at 1.
            normalSettings = PlaybackParameters(playbackSpeed)
            applyPlaybackSettings()
        }
    }

}

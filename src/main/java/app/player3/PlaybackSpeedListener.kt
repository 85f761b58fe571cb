package app.player3

import app.ui.ItemClickListener
import com.google.android.exoplayer2.v_2

class PlaybackSpeedListener(val fragment: PlayerFragment) : ItemClickListener {

    override fun onItemClick(item: Any) {
        // The item must be a Number, else ClassCastException; 1 becomes 1.0f.
        val playbackSpeed = (item as Number).toFloat()
        fragment.playerView.settingsLayer.speedSettings.changePlaybackRate(playbackSpeed)
        with(fragment.controls) {
            normalSettings = v_2(playbackSpeed)
            applyRepeatSettings()
        }
    }

}

package layers

import android.view.View
import android.view.ViewGroup
import app.timeline.TimelineController
import settings.SettingsLayout

/**
 * Shows one layer of the player's controls at a time: the timeline or the settings.
 */
class LayerHelper(
    @JvmField val container: ViewGroup,
    @JvmField val timelineLayout: TimelineController,
    @JvmField val settingsLayout: SettingsLayout
) {
    fun hideAll() {
        timelineLayout.binding.root.visibility = View.GONE
        settingsLayout.binding.root.visibility = View.GONE
    }
}

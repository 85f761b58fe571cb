package app.playback

import androidx.recyclerview.widget.RecyclerView
import app.ui.menu.MenuSection

/**
 * Menu section listing playback speeds. getBase returns the section passed in.
 */
class PlaybackSpeedOption(private val base: MenuSection) : MenuSection {

    /**
     * One adapter per option, so selectedSpeed lasts as long as the option.
     */
    private val adapter = PlaybackSpeedAdapter()

    override fun getName(): String {
        return "Prędkość odtwarzania"
    }

    override fun getAdapter(): RecyclerView.Adapter<*> {
        return adapter
    }

    override fun getBase(): MenuSection {
        return base
    }
}

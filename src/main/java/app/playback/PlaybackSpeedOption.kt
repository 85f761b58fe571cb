package app.playback

import app.ui.menu.MenuSection

/**
 * Menu section listing playback speeds. parent returns the section passed in.
 */
class PlaybackSpeedOption(private val base: MenuSection) : MenuSection {

    /**
     * One adapter per option, so selectedSpeed lasts as long as the option.
     */
    override val adapter = PlaybackSpeedAdapter()

    override val name: String
        get() = "Prędkość odtwarzania"

    override val parent: MenuSection
        get() = base
}

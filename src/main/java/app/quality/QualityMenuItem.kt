/*
 * Quality menu section with a fixed title, its own TrackAdapter and delegate as parent.
 */
package app.quality

import app.ui.menu.MenuSection

class QualityMenuItem(private val delegate: MenuSection) : MenuSection {

    override val adapter = TrackAdapter()
    override val parent: MenuSection
        get() = delegate

    override val name: String
        get() = "Jakość"
}

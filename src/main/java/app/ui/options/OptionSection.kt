/*
 * Menu section under the given parent whose list is a new OptionAdapter and whose name is a fixed
 * title.
 */
package app.ui.options

import app.ui.menu.MenuSection

class OptionSection(override val parent: MenuSection) : MenuSection {
    override val adapter = OptionAdapter()
    override val name = "Ścieżka dźwiękowa"
}

/*
 * A root section, with no parent, whose rows come from SettingsAdapter.
 */
package app.settings

import app.ui.menu.MenuSection

class SettingsSection : MenuSection {
    override val parent: MenuSection? = null
    override val name = "Ustawienia"
    override val adapter = SettingsAdapter()
}

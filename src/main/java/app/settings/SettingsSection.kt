package app.settings

import bc.MenuSection

class SettingsSection : MenuSection {
    /**
     * Has no parent section; the adapter supplies its own fixed option list.
     */
    override val parent = null
    override val name = "Ustawienia"
    override val adapter = SettingsAdapter()
}

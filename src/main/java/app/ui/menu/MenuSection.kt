package app.ui.menu

import androidx.recyclerview.widget.RecyclerView

/**
 * One level of the player's settings menu: its title, its rows and the level above it.
 */
interface MenuSection {
    val name: String
    val adapter: RecyclerView.Adapter<*>
    val parent: MenuSection?
}

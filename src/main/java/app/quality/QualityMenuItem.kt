package app.quality

import androidx.recyclerview.widget.RecyclerView
import playermenu.MenuSection

class QualityMenuItem(private val delegate: MenuSection) : MenuSection {

    /**
     * One adapter per menu item, so its selection state survives repeated getAdapter calls.
     */
    private val adapter = TrackAdapter()
    override fun getDelegate() = delegate

    override fun getName(): String {
        return "Jakość"
    }

    override fun getAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        return adapter
    }
}

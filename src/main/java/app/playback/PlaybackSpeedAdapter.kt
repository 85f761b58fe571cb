/*
 * Feeds a fixed list of eight playback speeds into the menu and marks the chosen one with a check
 * icon and a selected state.
 */
package app.playback

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.menu.MenuAdapter
import app.ui.menu.MenuItemHolder
import app.util.format.PercentFormats
import pl.zalsavan.polandin.R

class PlaybackSpeedAdapter : MenuAdapter() {

    var selectedSpeed: Float? = null

    init {
        setItems(listOf(0.25f, 0.5f, 0.75f, 1f, 1.25f, 1.5f, 1.75f, 2f))
    }

    /**
     * Positions serve as ids, which stay stable because the list never changes after init.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun bindItem(item: Any, holder: MenuItemHolder) {
        val speed = (item as Number).toFloat()
        // Speeds are compared by exact float equality. A selectedSpeed of 1.5f checks only the 1.5
        // row, 1.3f checks none, and null checks the 1x row.
        val selected = selectedSpeed == speed || (selectedSpeed == null && speed == 1f)
        holder.checkIcon.visibility = if (selected) View.VISIBLE else View.GONE
        val speedText = when (speed) {
            // Only 1x gets a text label. Every other speed goes through the percent format.
            1f -> "Normalna"
            else -> PercentFormats.percentFormat.format(speed)
        }
        holder.title.text = speedText
        holder.selectableView.isSelected = selected
    }

    override fun bindIcon(context: Context, holder: MenuItemHolder) {
        holder.checkIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tvp_player_ic_menu_checked))
    }
}

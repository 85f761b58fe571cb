/*
 * SettingsAdapter builds the settings menu rows from SettingsOption items, binding each row's
 * title, summary and a shared forward icon. Options are matched by id, so addOption skips a
 * duplicate id, and sortOptions reorders rows by ascending id.
 */
package app.settings

import android.content.Context
import androidx.core.content.ContextCompat
import app.ui.menu.MenuAdapter
import app.ui.menu.MenuItemHolder
import pl.zalsavan.polandin.R

class SettingsAdapter : MenuAdapter() {
    val quality = SettingsOption(1001, "Jakość")
    val audioTrack = SettingsOption(1003, "Ścieżka dźwiękowa")
    val playbackSpeed = SettingsOption(1002, "Prędkość odtwarzania")
    val subtitles = SettingsOption(1004, "Dostosuj napisy")

    /**
     * The list order is quality, audioTrack, playbackSpeed, subtitles, which is not id order.
     */
    init {
        setItems(listOf(quality, audioTrack, playbackSpeed, subtitles))
    }

    override fun getItemId(position: Int): Long {
        return (getItem(position) as SettingsOption).id
    }

    /**
     * Both texts come from the option, so a null summary leaves that view's text empty.
     */
    override fun bindItem(item: Any, holder: MenuItemHolder) {
        item as SettingsOption
        holder.title.text = item.title
        holder.summary.text = item.summary
    }

    override fun bindIcon(context: Context, holder: MenuItemHolder) {
        holder.checkIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tvp_player_ic_menu_next))
    }

    /**
     * The check uses SettingsOption.equals, so a new instance whose id is already listed is
     * ignored.
     */
    fun addOption(option: SettingsOption) {
        if (option !in items) {
            items.add(option)
        }
    }

    /**
     * With the initial items, ids 1001, 1002, 1003, 1004 give quality, playbackSpeed, audioTrack,
     * subtitles.
     */
    fun sortOptions() {
        val count = items.size
        if (count > 1) {
            items.sortWith(ByIdComparator())
        }
    }

    private class ByIdComparator : Comparator<Any> {
        override fun compare(left: Any, right: Any): Int {
            return (left as SettingsOption).id.compareTo((right as SettingsOption).id)
        }
    }
}

/*
 * Shows AudioFormat items as menu rows and marks the row whose item equals selectedItem with a
 * check icon and the selected state. Each holder gets its click listener and check drawable once,
 * at creation, so binding only sets the title and toggles visibility and selection.
 */
package app.ui.options

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.quality.TrackSelectionListener
import androidx.appcompat.content.res.AppCompatResources
import app.audio.AudioFormat
import app.ui.adapter.ItemListAdapter
import app.ui.menu.MenuItemHolder
import pl.zalsavan.polandin.R
import databinding.TrackItemBinding

class OptionAdapter : ItemListAdapter<AudioFormat>() {
    /**
     * Compared with equals in onBindViewHolder; null leaves every row unselected. Assigning it
     * does not rebind rows by itself.
     */
    @JvmField
    var selectedItem: AudioFormat? = null
    /**
     * lateinit, so reading it before assignment throws.
     */
    lateinit var listener: TrackSelectionListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MenuItemHolder(TrackItemBinding.inflate(LayoutInflater.from(parent.context), parent)).also {
            it.itemView.setOnClickListener(TrackClickListener(this, it, 0))
            it.checkIcon.setImageDrawable(AppCompatResources.getDrawable(parent.context, R.drawable.tvp_player_ic_menu_checked))
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as MenuItemHolder
        val item = items[position]
        holder.title.text = item.format.label
        val isSelected = selectedItem == item
        // INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned whether or not
        // a row is checked.
        holder.checkIcon.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
        holder.selectableView.isSelected = isSelected
    }
}

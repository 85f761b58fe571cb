/*
 * Lists quality tracks below an automatic-selection row and checks the row matching selectedTrack.
 * Each holder gets its TrackClickListener and check drawable once, at creation. Binding then sets
 * only the title and check state.
 */
package app.quality

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.ItemListAdapter
import app.ui.menu.MenuItemHolder
import app.ui.options.TrackClickListener
import databinding.TrackItemBinding
import pl.zalsavan.polandin.R
import app.video.QualityTrack

class TrackAdapter : ItemListAdapter<QualityTrack>() {

    var listener: TrackSelectionListener? = null
    @JvmField
    var selectedTrack: QualityTrack? = null

    // One extra row for automatic selection, shown only when there are tracks
    override fun getItemCount(): Int {
        // Three tracks give four rows; no tracks give none, not a lone automatic row.
        if (items.isEmpty()) {
            return 0
        } else {
            return items.size + 1
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Row 0 is the automatic row, so track rows are shifted by one: row 3 binds items[2].
        if (viewHolder.adapterPosition == 0) {
            (viewHolder as MenuItemHolder).run {
                title.setText(R.string.tvp_player_auto_track_selection)
                (selectedTrack == null).let {
                    checkIcon.visibility = if (it) View.VISIBLE else View.INVISIBLE
                    selectableView.isSelected = it
                }
            }
        } else {
            (viewHolder as MenuItemHolder).run {
                val track = items[position - 1]
                title.text = track.label
                (track == selectedTrack).let {
                    checkIcon.visibility = if (it) View.VISIBLE else View.INVISIBLE
                    selectableView.isSelected = it
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewBinding = TrackItemBinding.inflate(LayoutInflater.from(parent.context), parent)
        return MenuItemHolder(viewBinding).apply {
            // Attached once per holder, so rebinding a recycled holder keeps the same listener.
            val clickListener = TrackClickListener(this@TrackAdapter, this, 1)
            itemView.setOnClickListener(clickListener)
            // Set once here; binding only toggles its visibility.
            checkIcon.setImageDrawable(
                AppCompatResources.getDrawable(
                    parent.context,
                    R.drawable.tvp_player_ic_menu_checked
                )
            )
        }
    }
}

package app.ui.menu

import androidx.recyclerview.widget.RecyclerView
import databinding.TrackItemBinding

/**
 * One row of a settings menu: a title, an optional summary and an icon.
 */
class MenuItemHolder(binding: TrackItemBinding) : RecyclerView.ViewHolder(binding.root) {
    val title = binding.title
    val summary = binding.summary
    val checkIcon = binding.checkIcon
    val selectableView = binding.root
}

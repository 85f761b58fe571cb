/*
 * A base adapter for settings menu rows. It keeps its own copy of the items and inflates every row
 * from the track item layout. Filling the rows is left to subclasses: bindIcon runs once for each
 * holder when it is created, and bindItem on every bind. A click reports the item at the holder's
 * current position.
 */
package app.ui.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.ItemClickListener
import databinding.TrackItemBinding

/**
 * Rows of a settings menu; subclasses fill each row and its icon.
 */
abstract class MenuAdapter : RecyclerView.Adapter<MenuItemHolder>() {

    val items: MutableList<Any> = ArrayList()

    var itemClickListener: ItemClickListener<Any>? = null

    /**
     * Copies the elements of the given list, so later changes to that list don't reach the
     * adapter. Every row is redrawn.
     */
    fun setItems(items: List<Any>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Any = items[position]

    abstract fun bindItem(item: Any, holder: MenuItemHolder)

    abstract fun bindIcon(context: Context, holder: MenuItemHolder)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemHolder {
        val holder = MenuItemHolder(TrackItemBinding.inflate(LayoutInflater.from(parent.context), parent))
        bindIcon(parent.context, holder)
        holder.itemView.setOnClickListener {
            // The position is read at click time rather than captured at creation, because holders
            // are reused. NO_POSITION means the row has no current place in the list.
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                itemClickListener?.onItemClick(items[position])
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: MenuItemHolder, position: Int) {
        bindItem(items[position], holder)
    }

    override fun getItemCount(): Int = items.size
}

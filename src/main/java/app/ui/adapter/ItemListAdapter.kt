/*
 * ItemListAdapter keeps the items in a mutable list, binds each row through
 * BaseItemViewHolder.bind and attaches a fresh click listener on every bind. setItems replaces the
 * whole list and sends a remove notification, then an insert notification.
 */
package app.ui.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ItemListAdapter<T : Any> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var itemTapListener: ItemTapListener<T>? = null
    var items = ArrayList<T>()

    abstract class BaseItemViewHolder<T : Any>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context:  Context
            get() = itemView.context

        abstract fun bind(item: T)

        open fun onRecycled() {

        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Throws ClassCastException if a subclass creates a holder that is not a
        // BaseItemViewHolder.
        @Suppress("UNCHECKED_CAST") holder as BaseItemViewHolder<T>
        val item = items[position]
        holder.bind(item)
        holder.itemView.setOnClickListener(ItemClickListener(this, item, 0))
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // The player menus' rows (MenuItemHolder) are no BaseItemViewHolder and have nothing to release.
        @Suppress("UNCHECKED_CAST") (holder as? BaseItemViewHolder<T>)?.onRecycled()
    }

    /**
     * The parameter shadows the field, so items.size here is the new collection's size.
     */
    fun setItems(items: Collection<T>) {
        val oldLength = itemCount
        this.items.clear()
        notifyItemRangeRemoved(0, oldLength)
        // It is always 0, because the list was just cleared.
        val start = this.items.size
        this.items.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}

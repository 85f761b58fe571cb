/*
 * RecyclerView adapter base that holds items in a list and sends range notifications when items
 * are appended or replaced.
 */
package app.ui

import androidx.recyclerview.widget.RecyclerView

/**
 * Class is for keeping buffer of added items
 */
abstract class ItemListAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: ArrayList<T> = ArrayList()

    public fun addAll(collection: Collection<T>){
        // The start index is read before adding, so appending 3 items to 5 notifies positions 5 to
        // 7.
        val startPosition = items.size
        items.addAll(collection)
        notifyItemRangeInserted(startPosition,collection.size)
    }

    fun replaceAll(collection: Collection<T>){
        // The count is read before clear, because itemCount reflects items.size.
        val count = itemCount
        items.clear()
        notifyItemRangeRemoved(0,count)
        addAll(collection)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun getItem(i:Int): T {
        return items[i]
    }
}

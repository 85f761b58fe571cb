/*
 * Tells DiffUtil how two media lists differ: items match by id, and a matched pair is unchanged
 * only when the elements are equal.
 */
package app.home

import androidx.recyclerview.widget.DiffUtil
import pl.zalsavan.polandin.data.pojo.MediaElement

class ItemDiffCallback(
    private val oldList: List<MediaElement>,
    private val newList: List<MediaElement>,
    private val oldSize: Int,
    private val newSize: Int
    ) : DiffUtil.Callback() {

    /**
     * DiffUtil asks only about positions below these sizes, so they must not exceed the lists'
     * lengths.
     */
    override fun getOldListSize(): Int = oldSize

    override fun getNewListSize(): Int = newSize

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}

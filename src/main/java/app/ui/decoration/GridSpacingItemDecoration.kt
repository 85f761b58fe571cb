/*
 * Gives each grid cell left and right insets so that the gap between neighbouring columns always
 * adds up to spacing, while the outer edges get none. Every cell also gets spacing below it.
 */
package app.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even spacing between the cells of a grid, items that span several columns included.
 */
class GridSpacingItemDecoration(
    private val layoutManager: GridLayoutManager,
    private val spanCount: Int,
    private val spacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views without an adapter position, such as rows being removed, get no offsets from here.
        if (position == RecyclerView.NO_POSITION) return
        val lookup = layoutManager.spanSizeLookup
        val column = lookup.getSpanIndex(position, spanCount)
        val span = lookup.getSpanSize(position)
        // Example with spanCount 3 and spacing 30: columns 0, 1 and 2 get left 0, 10, 20 and right
        // 20, 10, 0. Each inner gap is then 20+10 or 10+20, which is 30.
        outRect.left = spacing * column / spanCount
        outRect.right = spacing - spacing * (column + span) / spanCount
        outRect.bottom = spacing
    }
}

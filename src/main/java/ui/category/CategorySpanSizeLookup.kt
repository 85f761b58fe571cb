package ui.category

import androidx.recyclerview.widget.GridLayoutManager

/**
 * spanCount must equal the layout manager's count, or item 0 won't fill the row.
 */
class CategorySpanSizeLookup(private val spanCount: Int): GridLayoutManager.SpanSizeLookup() {
    // The first item spans the whole row
    override fun getSpanSize(position: Int): Int = if(position == 0) spanCount else 1
}

package ui.live

import androidx.recyclerview.widget.GridLayoutManager

/**
 * [GridLayoutManager.SpanSizeLookup] implementation
 * which provides span count depending on [LiveTransmissionFragment.itemsAdapter]
 * supplied by [fragment].
 */
class GridSpanSizeLookup(
    private val fragment: LiveTransmissionFragment,
    private val spanCount: Int
) : GridLayoutManager.SpanSizeLookup() {

    /**
     * Every other view type takes one column. It needs itemsAdapter, which onCreate assigns before
     * this lookup exists.
     */
    override fun getSpanSize(position: Int): Int {
        // Items of view type 2 take the whole row
        return if (fragment.itemsAdapter.getItemViewType(position) == 2) { spanCount } else { 1 }
    }

}

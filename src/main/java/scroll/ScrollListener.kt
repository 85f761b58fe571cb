package scroll

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Reports the snapped item's index when the list stops scrolling (behaviour 1), or on every scroll
 * step (any other behaviour), each index once.
 */
class ScrollListener(
    private val snapHelper: SnapHelper,
    private val behavior: Int,
    private val listener: OnIndexSelectedListener
) : RecyclerView.OnScrollListener() {

    private var lastIndex = RecyclerView.NO_POSITION

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (behavior != 1) notifyIndex(recyclerView)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (behavior == 1 && newState == RecyclerView.SCROLL_STATE_IDLE) notifyIndex(recyclerView)
    }

    private fun notifyIndex(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager ?: return
        val snapView = snapHelper.findSnapView(layoutManager) ?: return
        val index = layoutManager.getPosition(snapView)
        if (index != lastIndex) {
            lastIndex = index
            listener.onIndexSelected(index)
        }
    }
}

package ui.live

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Pull to refresh; [kind] selects the owner. 11: the live video grid reloads from its first page.
 */
class RefreshListener(private val target: Any, private val kind: Int) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        when (kind) {
            11 -> (target as LiveTransmissionFragment).viewmodel.listing.refresh()
        }
    }
}

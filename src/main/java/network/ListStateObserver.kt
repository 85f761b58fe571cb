package network

import androidx.lifecycle.Observer
import paging.LoadState
import ui.live.LiveTransmissionFragment

/**
 * Hands a list's load state to its owner; [kind] selects the owner. 1: the live video grid's
 * adapter shows it in its last row.
 */
class ListStateObserver(private val target: Any, private val kind: Int) : Observer<LoadState?> {
    override fun onChanged(value: LoadState?) {
        when (kind) {
            1 -> (target as LiveTransmissionFragment).itemsAdapter.setStatus(value)
        }
    }
}

package ui.category

import androidx.lifecycle.z_2
import network.NetworkConnectionState
import paging.LoadState

class NetworkStateObserver(private val viewModel: CategoryViewModel) : z_2<NetworkConnectionState?> {
    override fun d(connectionState: NetworkConnectionState?) {
        val loadState: LoadState? = viewModel.initDateState.d()
        // Retries automatically only for this status pair; every other combination is ignored.
        if(loadState?.status == 3 && connectionState?.status == 2)
            viewModel.retry()
    }
}

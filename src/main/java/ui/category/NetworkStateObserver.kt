/*
 * Retries the category load when the connection reports CONNECTED while the view model's initial
 * load state is FAILED; a null state or any other status does nothing.
 */
package ui.category

import androidx.lifecycle.Observer
import network.NetworkConnectionState
import network.NetworkStatus
import paging.LoadState
import paging.Status

class NetworkStateObserver(private val viewModel: CategoryViewModel) : Observer<NetworkConnectionState> {
    override fun onChanged(connectionState: NetworkConnectionState) {
        val loadState: LoadState? = viewModel.initialLoadState.value
        if(loadState?.status == Status.FAILED && connectionState.status == NetworkStatus.CONNECTED)
            viewModel.retry()
    }
}

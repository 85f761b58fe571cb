package app.home

import androidx.lifecycle.Observer
import app.data.resource.Status
import network.NetworkConnectionState
import network.NetworkStatus

class NetworkReconnectObserver(private val viewModel: HomeCategoryViewModel) : Observer<NetworkConnectionState> {

    override fun onChanged(connectionState: NetworkConnectionState) {
        // A missing value or status never triggers a reload.
        val networkLoadingComponentsStatus = viewModel.categories.value?.status
        // Reloads only when the last load ended in ERROR and the connection is CONNECTED
        if (networkLoadingComponentsStatus == Status.ERROR && connectionState.status == NetworkStatus.CONNECTED) {
            // Each qualifying change adds another load source, whose results go through
            // ReloadObserver.
            val source = viewModel.homePageRepository.loadMediaElements()
            viewModel.categories.addSource(source, ReloadObserver(viewModel, source))
        }
    }
}

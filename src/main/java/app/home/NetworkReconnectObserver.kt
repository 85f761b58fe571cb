package app.home

import androidx.lifecycle.Observer
import network.NetworkConnectionState

class NetworkReconnectObserver(private val viewModel: HomeCategoryViewModel) : Observer<NetworkConnectionState> {

    override fun onChanged(connectionState: NetworkConnectionState?) {
        // A missing value or status counts as 0, which never triggers a reload.
        val networkLoadingComponentsStatus = viewModel.categories.value?.status ?: 0
        // Reloads only when both the last load status and the connection state are 2
        if (networkLoadingComponentsStatus == 2 && (connectionState?.state ?: 0) == 2) {
            // Each qualifying change adds another load source, whose results go through
            // ReloadObserver.
            viewModel.categories.addSource(
                viewModel.homePageRepository.loadMediaElements(),
                ReloadObserver(viewModel)
            )
        }
    }
}

/*
 * Retries a failed gallery load once the network returns. onChanged runs on each connectivity
 * change the mediator forwards, but acts only when the mediator's current resource is ERROR and
 * the new state is CONNECTED; a null state never retries.
 */
package app.gallery

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import network.NetworkStatus
import network.NetworkConnectionState
import pl.zalsavan.polandin.data.pojo.GalleryDetails
import app.data.resource.Resource
import app.data.resource.Status

class ConnectionObserver(
    private val liveData: MediatorLiveData<Resource<GalleryDetails>>,
    private val viewModel: GalleryViewModel
) : Observer<NetworkConnectionState?> {

    override fun onChanged(connectionState: NetworkConnectionState?) {
        if (liveData.value?.status == Status.ERROR && connectionState?.status == NetworkStatus.CONNECTED) {
            // Re-emit the current id to retry loading after reconnecting
            viewModel.galleryId.run {
                value = value
            }
        }
    }

}

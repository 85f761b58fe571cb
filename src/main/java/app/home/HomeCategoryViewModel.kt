/*
 * Holds the home media list as a MediatorLiveData fed by a network-state source and by one-shot
 * load sources, so the screen observes one stream across loads.
 */
package app.home

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import app.content.MediaElementsLoader
import app.data.resource.Resource
import network.NetworkConnectionLiveData
import pl.zalsavan.polandin.data.pojo.MediaElement

class HomeCategoryViewModel(
    networkConnectionLiveData: NetworkConnectionLiveData,
    var homePageRepository: MediaElementsLoader
) : ViewModel() {

    val categories = MediatorLiveData<Resource<List<MediaElement>>>()

    init {
        categories.addSource(networkConnectionLiveData, NetworkReconnectObserver(this))
        val source = homePageRepository.loadMediaElements()
        // Neither source is observed until categories has an active observer; the observer gets
        // the source so it can detach it.
        categories.addSource(source, InitialLoadObserver(this, source))
    }
}

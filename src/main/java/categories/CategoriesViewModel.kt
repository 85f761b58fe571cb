/*
 * Exposes category loading as one LiveData. Each load's source is attached to the mediator and its
 * values are copied out. The source is detached once a value other than LOADING arrives. The
 * network source stays attached and starts a new load only after an error, once the state is
 * connected.
 */
package categories

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import app.content.MediaCategoriesLoader
import app.data.resource.Resource
import app.data.resource.Status
import network.NetworkStatus
import pl.zalsavan.polandin.data.pojo.MediaCategory
import network.NetworkConnectionLiveData

/**
 * The article categories of the read tab; a load that failed is retried when the network returns.
 */
class CategoriesViewModel(
    networkConnectionLiveData: NetworkConnectionLiveData,
    private val categoriesLoader: MediaCategoriesLoader
) : ViewModel() {

    val categories = MediatorLiveData<Resource<List<MediaCategory>>>()

    init {
        categories.addSource(networkConnectionLiveData) { state ->
            if (categories.value?.status == Status.ERROR && state?.status == NetworkStatus.CONNECTED) {
                loadCategories()
            }
        }
        loadCategories()
    }

    fun loadCategories() {
        val source = categoriesLoader.loadMediaCategories()
        categories.addSource(source) { resource ->
            categories.value = resource
            if (resource?.status != Status.LOADING) {
                // A null resource also counts as final, so each load delivers at most one final
                // result before its source is dropped.
                categories.removeSource(source)
            }
        }
    }
}

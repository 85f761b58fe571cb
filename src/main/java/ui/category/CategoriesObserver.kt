package ui.category

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import paging.LoadState

/**
 * Forwards every initial-load state, including null, into the merged LiveData.
 */
class CategoriesObserver(private val liveData: MediatorLiveData<LoadState>) : Observer<LoadState> {
    override fun onChanged(t: LoadState) {
        liveData.postValue(t)
    }
}

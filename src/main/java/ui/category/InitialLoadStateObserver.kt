/*
 * Posts each initial load state into the given MediatorLiveData, which delivers it on the main
 * thread.
 */
package ui.category

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import paging.LoadState

class InitialLoadStateObserver(private val liveData: MediatorLiveData<LoadState>) : Observer<LoadState> {
    override fun onChanged(state: LoadState) {
        liveData.postValue(state)
    }
}

package ui.category

import androidx.lifecycle.x_2
import androidx.lifecycle.z_2
import paging.LoadState

/**
 * Forwards every initial-load state, including null, into the merged LiveData.
 */
class CategoriesObserver(private val liveData: x_2<LoadState>) : z_2<LoadState> {
    override fun d(t: LoadState?) {
        liveData.j(t)
    }
}

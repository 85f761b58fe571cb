package paging

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

/**
 * A paged list with its load states and the actions that reload it.
 */
data class Listing<T>(
    val pagedList: LiveData<PagedList<T>>,
    val initialLoadState: LiveData<LoadState>,
    val loadMoreState: LiveData<LoadState>,
    val refresh: () -> Unit,
    val retry: () -> Unit
)

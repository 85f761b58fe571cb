/*
 * Callable as a function; invalidates the factory's current data source if one is present.
 */
package app.content

import app.paging.MediaDataSourceFactory

class MediaRefreshTask(private val holder: MediaDataSourceFactory) :
    () -> Unit {
    override fun invoke() {
        holder.sourceLiveData.value?.invalidate()
    }
}

/*
 * Callable as a function; invalidates the factory's current data source when one has been
 * published.
 */
package app.content

import app.media.paging.MediaElementDataSourceFactory

class MediaElementRefreshTask(private val holder: MediaElementDataSourceFactory) :
    () -> Unit {
    override fun invoke() {
        holder.sourceLiveData.value?.invalidate()
    }
}

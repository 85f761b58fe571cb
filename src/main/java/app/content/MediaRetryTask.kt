/*
 * Callable as a function; fires the current data source's stored retryAction at most once.
 */
package app.content

import app.paging.MediaDataSourceFactory

class MediaRetryTask(private val holder: MediaDataSourceFactory) :
    () -> Unit {
    override fun invoke() {
        holder.sourceLiveData.value?.apply {
            retryAction?.let {
                // Nulled before the call, so a retryAction set again by a failed retry survives.
                retryAction = null
                it.invoke()
            }
        }
    }
}

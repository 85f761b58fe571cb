/*
 * Callable as a function; runs the current data source's pending retryAction once, if there is
 * one.
 */
package app.content

import app.media.paging.MediaElementDataSourceFactory

class MediaElementRetryTask(private val holder: MediaElementDataSourceFactory) :
    () -> Unit {
    override fun invoke() {
        holder.sourceLiveData.value?.apply {
            retryAction?.let {
                // Cleared before invoking, so if the retry fails and sets a new retryAction, that
                // new one is kept.
                retryAction = null
                it.invoke()
            }
        }
    }
}

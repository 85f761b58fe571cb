package app.content

import app.paging.MediaDataSourceFactory

class PlayerStopTask(private val holder: MediaDataSourceFactory) :
    () -> Unit {
    override fun invoke() {
        // Does nothing when the live data holds no current source.
        holder.sourceLiveData.value?.invalidate()
    }
}

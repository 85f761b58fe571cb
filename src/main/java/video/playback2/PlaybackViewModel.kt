package video.playback2

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.content.VideoRepository

class PlaybackViewModel(videoRepository: VideoRepository) : ViewModel() {

    private val positionLiveData = MutableLiveData<Long>()

    val video = Transformations.a(positionLiveData, VideoInfoMapper(videoRepository)) as MediatorLiveData<*>

    fun refresh() {
        // Passes the current value back in, which is null if no position was ever set.
        positionLiveData.l(positionLiveData.value)
    }
}

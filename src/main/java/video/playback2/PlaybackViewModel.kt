package video.playback2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.content.VideoRepository
import app.data.resource.Resource
import pl.zalsavan.polandin.data.pojo.video.Video

class PlaybackViewModel(videoRepository: VideoRepository) : ViewModel() {

    val positionLiveData = MutableLiveData<Long>()

    val videoInfo: LiveData<Resource<Video>> = Transformations.switchMap(positionLiveData, VideoInfoMapper(videoRepository))

    fun refresh() {
        // Passes the current value back in, which is null if no position was ever set.
        positionLiveData.value = positionLiveData.value
    }
}

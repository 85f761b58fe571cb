package video.playback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.content.VideoRepository
import app.data.resource.Resource
import pl.zalsavan.polandin.data.pojo.video.Video

class PlaybackViewModel(videoRepository: VideoRepository) : ViewModel() {

    val videoId = MutableLiveData<Long>()

    val videoInfo: LiveData<Resource<Video>> = Transformations.switchMap(videoId, VideoInfoMapper(videoRepository))

    fun refresh() {
        // Passes the current value back in, which is null if no id was ever set.
        videoId.value = videoId.value
    }
}

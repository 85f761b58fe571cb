package video.playback

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.content.VideoRepository
import app.content.loadVideoDetails
import app.data.resource.Resource
import pl.zalsavan.polandin.data.pojo.video.Video

/**
 * Turns a video id into the details of that video, loaded anew for each id.
 */
class VideoInfoMapper(private val videoRepository: VideoRepository) : Function<Long, LiveData<Resource<Video>>> {
    override fun apply(id: Long): LiveData<Resource<Video>> = liveData {
        loadVideoDetails(videoRepository, id)
    }
}

package pl.zalsavan.polandin.data.networking.services.response

import j.e.a.n_2
import j.e.a.o_2

import pl.zalsavan.polandin.data.pojo.MediaCategory
import pl.zalsavan.polandin.data.pojo.MediaElement
import pl.zalsavan.polandin.data.pojo.video.VideoData

@o_2(generateAdapter = true)
class VideoDetailsResponse(
    @n_2(name = "_id") var id: Long,
    @n_2(name = "title") var title: String?,
    @n_2(name = "lead") var lead: String?,
    @n_2(name = "type") var type: String?,
    @n_2(name = "web_url") var web_url: String?,
    @n_2(name = "image_url") var image_url: String?,
    @n_2(name = "image_16x9_url") var image_16x9_url: String?,
    @n_2(name = "release_date") var releaseDate: Long,
    @n_2(name = "category") var category: MediaCategory?,
    @n_2(name = "video_data") var videoData: VideoData
) {
    /**
     * A new MediaElement is built on each access, so changes to it are not kept. hasVideo is
     * always true because videoData is non-null here.
     */
    val mediaElement: MediaElement
        get() = MediaElement(
            id = id,
            title = title,
            lead = lead,
            type = type,
            web_url = web_url,
            image_url = image_url,
            image_16x9_url = image_16x9_url,
            releaseDate = releaseDate,
            category = category,
            hasVideo = true
        )
}

/*
 * Holds the JSON body of a video details response, with nullable text and category fields and a
 * required id, release date and video data; Moshi reads it through the generated
 * VideoDetailsResponseJsonAdapter.
 */
package pl.zalsavan.polandin.data.networking.services.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import pl.zalsavan.polandin.data.pojo.MediaCategory
import pl.zalsavan.polandin.data.pojo.MediaElement
import pl.zalsavan.polandin.data.pojo.video.VideoData

@JsonClass(generateAdapter = true)
class VideoDetailsResponse(
    @Json(name = "_id") var id: Long,
    @Json(name = "title") var title: String?,
    @Json(name = "lead") var lead: String?,
    @Json(name = "type") var type: String?,
    @Json(name = "web_url") var web_url: String?,
    @Json(name = "image_url") var image_url: String?,
    @Json(name = "image_16x9_url") var image_16x9_url: String?,
    @Json(name = "release_date") var releaseDate: Long,
    @Json(name = "category") var category: MediaCategory?,
    @Json(name = "video_data") var videoData: VideoData
) {
    /**
     * Builds a fresh MediaElement from the current field values on every read, always with
     * hasVideo set to true. Because the fields are var, a change to one shows up on the next
     * access.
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

/*
 * Describes one video entry: a required id, release date and nested video access data, plus six
 * optional text fields that may be null or missing.
 */
package pl.zalsavan.polandin.data.pojo.video

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoDetail(
    @Json(name = "_id") val id: Long,
    @Json(name = "title") val title: String?,
    @Json(name = "lead") val lead: String?,
    @Json(name = "type") val type: String?,
    @Json(name = "web_url") val web_url: String?,
    @Json(name = "image_url") val image_url: String?,
    @Json(name = "image_16x9_url") val image_16x9_url: String?,
    @Json(name = "release_date") val releaseDate: Long,
    @Json(name = "video_data") val videoAccessData: VideoAccessData,
)

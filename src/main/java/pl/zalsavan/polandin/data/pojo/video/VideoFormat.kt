/*
 * Holds one stream variant: url, adaptive and mimeType must be supplied, while the three bitrates
 * default to 0 and downloadable to false when not supplied.
 */
package pl.zalsavan.polandin.data.pojo.video

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoFormat(
    @Json(name = "url") val url: String,
    @Json(name = "adaptive") val adaptive: Boolean,
    @Json(name = "mimeType") val mimeType: String,
    @Json(name = "totalBitrate") val totalBitrate: Long = 0L,
    @Json(name = "audioBitrate") val audioBitrate: Long = 0L,
    @Json(name = "videoBitrate") val videoBitrate: Long = 0L,
    @Json(name = "downloadable") val downloadable: Boolean = false,
)

/*
 * Holds per-video playback data read from JSON: ad settings, subtitles, duration, live flag and
 * available formats; every field may be null.
 */
package pl.zalsavan.polandin.data.pojo.video

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoData(
    @Json(name = "ads_enabled") val adsEnabled: Boolean?,
    @Json(name = "subtitles") val subtitles: String?,
    @Json(name = "duration") val duration: Long?,
    @Json(name = "live") val isLive: Boolean?,
    @Json(name = "formats") val formats: List<VideoFormat>?,
    @Json(name = "vast_url") val vastUrl: String?,
    @Json(name = "isGeoBlocked") val isGeoBlocked: Boolean? = false,
)

/*
 * Holds one media item parsed from JSON, mapping snake_case keys to properties; only id and
 * releaseDate are non-null, so both must be present.
 */
package pl.zalsavan.polandin.data.pojo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set, Moshi uses MediaElementJsonAdapter for this class.
 */
@JsonClass(generateAdapter = true)
data class MediaElement(
    @Json(name = "_id") var id: Long,
    @Json(name = "title") var title: String?,
    @Json(name = "lead") var lead: String?,
    @Json(name = "type") var type: String?,
    @Json(name = "web_url") var web_url: String?,
    @Json(name = "image_url") var image_url: String?,
    @Json(name = "image_16x9_url") var image_16x9_url: String?,
    @Json(name = "release_date") var releaseDate: Long,
    @Json(name = "category") var category: MediaCategory?,
    @Json(name = "playable") var playable: Boolean?
)

/*
 * Holds one media category from JSON: a required _id plus optional title, type and web URL.
 */
package pl.zalsavan.polandin.data.pojo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MediaCategory(
    @Json(name = "_id") var id: Long,
    @Json(name = "title") var title: String?,
    @Json(name = "type") var type: String?,
    @Json(name = "web_url") var webUrl: String?
)

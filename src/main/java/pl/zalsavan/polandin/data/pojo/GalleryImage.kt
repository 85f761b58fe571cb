/*
 * Holds one gallery image read from JSON; only image_url and title may be null, while the id and
 * original size are required.
 */
package pl.zalsavan.polandin.data.pojo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GalleryImage(
    @Json(name = "_id") var id: Long,
    @Json(name = "image_url") var imageUrl: String?,
    @Json(name = "title") var title: String?,
    @Json(name = "org_width") var imgWidth: Int,
    @Json(name = "org_height") var imgHeigth: Int
)

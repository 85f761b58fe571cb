/*
 * Gallery metadata decoded from JSON, with snake_case keys mapped to properties. id and
 * imagesCount are non-null, and the other fields are nullable. images, a list of GalleryImage,
 * defaults to null.
 */
package pl.zalsavan.polandin.data.pojo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GalleryDetails(
        @Json(name = "_id") var id: Long,
        @Json(name = "title") var title: String?,
        @Json(name = "lead") var lead: String?,
        @Json(name = "type")  var type: String?,
        @Json(name = "web_url")  var webUrl: String?,
        @Json(name = "image_url")  var imageUrl: String?,
        @Json(name = "images_total_count")  var imagesCount: Int,
        @Json(name = "images")  var images: MutableList<GalleryImage>? = null
)

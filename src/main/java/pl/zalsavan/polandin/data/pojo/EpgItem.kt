/*
 * EPG entry decoded from JSON, with a required numeric "_id" mapped to id and an optional title
 * and type.
 */
package pl.zalsavan.polandin.data.pojo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EpgItem(
    @Json(name = "_id") var id: Long,

    @Json(name = "title") var title: String?,

    @Json(name = "type") var type: String?
)

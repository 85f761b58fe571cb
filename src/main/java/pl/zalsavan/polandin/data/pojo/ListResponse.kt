/*
 * Pairs a list of T items with total_count; both default to null when absent from JSON.
 */
package pl.zalsavan.polandin.data.pojo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ListResponse<T>(
    @Json(name = "items") internal var items: List<T>? = null,
    @Json(name = "total_count") internal var totalCount: Int? = null
)

/*
 * Error payload of an API response, holding a nullable code and message.
 */
package pl.zalsavan.polandin.data.networking.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiError(
        var code: Int?,
        var message: String?
)

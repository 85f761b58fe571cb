/*
 * Generic response envelope that carries an ApiError, a payload of type T, or neither.
 */
package pl.zalsavan.polandin.data.networking.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiResponse<T>(
        @Json(name = "error") var error: ApiError?,

        @Json(name = "data") var data: T? = null
) {
    /**
     * This depends only on error, so a response with no error and null data still counts as
     * successful.
     */
    val isSuccessfull: Boolean
        get() {
            return (error == null)
        }
}

/*
 * Holds the tokenizer URL needed to fetch a video, plus an optional VAST URL.
 */
package pl.zalsavan.polandin.data.pojo.video

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoAccessData(
    @Json(name = "tokenizer_url") val tokenizerUrl: String,
    @Json(name = "vast_url") val vastUrl: String?,
)

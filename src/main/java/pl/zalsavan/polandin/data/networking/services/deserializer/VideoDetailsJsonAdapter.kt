/*
 * Moshi adapter methods that turn a parsed VideoDetailsResponse into VideoDetails, keeping only
 * its derived mediaElement and its videoData and dropping the rest.
 */
package pl.zalsavan.polandin.data.networking.services.deserializer

import androidx.annotation.Keep

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

import pl.zalsavan.polandin.data.networking.services.response.VideoDetailsResponse
import pl.zalsavan.polandin.data.pojo.video.VideoDetails

@Keep
class VideoDetailsJsonAdapter {
    @FromJson
    fun fromVideoDetailsResponse(videoDetailsResponse: VideoDetailsResponse): VideoDetails {
        return VideoDetails(
                mediaElement = videoDetailsResponse.mediaElement,
                videoData = videoDetailsResponse.videoData
        )
    }

    @ToJson
    fun toJson(
            jsonWriter: JsonWriter,
            videoDetails: VideoDetails
    ) {
        // Writing VideoDetails through this adapter always throws, so it supports reading only.
        throw UnsupportedOperationException("toJson serialization unsupported for ${VideoDetails::class.java.simpleName}")
    }
}

package pl.zalsavan.polandin.data.networking.services.deserializer

import androidx.annotation.Keep

import j.e.a.m_2
import j.e.a.v
import j.e.a.y

import pl.zalsavan.polandin.data.networking.services.response.VideoDetailsResponse
import pl.zalsavan.polandin.data.pojo.video.VideoDetails

@Keep
class VideoDetailsJsonAdapter {
    /**
     * Only mediaElement and videoData are carried over. The other response fields reach
     * VideoDetails through mediaElement.
     */
    @m_2
    fun fromVideoDetailsResponse(videoDetailsResponse: VideoDetailsResponse): VideoDetails {
        return VideoDetails(
                mediaElement = videoDetailsResponse.mediaElement,
                videoData = videoDetailsResponse.videoData
        )
    }

    /**
     * Writing is unsupported: every call throws, so VideoDetails can only be read through this
     * adapter.
     */
    @y
    fun toJson(
            jsonWriter: v,
            videoDetails: VideoDetails
    ) {
        throw UnsupportedOperationException("toJson serialization unsupported for ${VideoDetails::class.java.simpleName}")
    }
}

package app.api

import pl.zalsavan.polandin.data.pojo.video.VideoData
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Resolves a video's playable formats. The full URL comes from the video details
 * (video_data.tokenizer_url); the answer has no ApiResponse envelope.
 */
interface TokenizerApiService {

    @GET
    suspend fun getVideoData(@Url url: String): VideoData
}

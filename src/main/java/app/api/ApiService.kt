package app.api

import pl.zalsavan.polandin.data.networking.response.ApiResponse
import pl.zalsavan.polandin.data.pojo.EpgItem
import pl.zalsavan.polandin.data.pojo.GalleryDetails
import pl.zalsavan.polandin.data.pojo.ListResponse
import pl.zalsavan.polandin.data.pojo.MediaCategory
import pl.zalsavan.polandin.data.pojo.MediaElement
import pl.zalsavan.polandin.data.pojo.video.VideoDetail
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The app's remote API. Paths are relative: the base URL (API_BASE_URL) ends in "/api/".
 * Pages count from 1; a page past the end comes back with no items.
 */
interface ApiService {

    @GET("categories")
    fun mediaCategories(): Call<ApiResponse<ListResponse<MediaCategory>>>

    /** The home page feed. */
    @GET("home")
    fun mediaElements(): Call<ApiResponse<ListResponse<MediaElement>>>

    @GET("videos")
    fun getMediaList(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Call<ApiResponse<ListResponse<MediaElement>>>

    @GET("categories/{id}/articles")
    fun fetchPage(
        @Path("id") categoryId: Long,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Call<ApiResponse<ListResponse<MediaElement>>>

    @GET("epg")
    fun getEpg(): Call<ApiResponse<ListResponse<EpgItem>>>

    @GET("galleries/{id}")
    fun getGalleryDetails(@Path("id") id: Long): Call<ApiResponse<GalleryDetails>>

    /** The greeting first, then the lines of the description. */
    @GET("regulations")
    fun getRegulations(): Call<ApiResponse<List<String>>>

    @GET("videos/{id}")
    suspend fun videoDetails(@Path("id") id: Long): ApiResponse<VideoDetail>

    @GET("live")
    suspend fun liveStreamDetails(): ApiResponse<VideoDetail>
}

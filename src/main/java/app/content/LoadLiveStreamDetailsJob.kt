/*
 * Fetches live-stream details inside a liveData builder, then fetches video data from the
 * tokenizer URL those details carry, emitting LOADING and then exactly one success or error
 * Resource. Both requests run in sequence inside one try, so an exception from either is caught
 * and reported.
 */
package app.content

import androidx.lifecycle.LiveDataScope
import app.data.resource.Resource
import app.data.resource.Status
import pl.zalsavan.polandin.data.pojo.video.Video
import retrofit2.HttpException

suspend fun LiveDataScope<Resource<Video>>.loadLiveStreamDetails(repository: VideoRepository) {
    emit(Resource(Status.LOADING, null))
    try {
        val response = repository.apiService.liveStreamDetails()
        val videoDetail = response.data

        // Success needs both the flag and non-null data; otherwise the default message is emitted
        // with the response's error code, which may be null.
        val resource: Resource<Video> = if (response.isSuccessfull && videoDetail != null) {
            val tokenizerUrl = videoDetail.videoAccessData.tokenizerUrl
            val videoData = repository.tokenizerApiService.getVideoData(tokenizerUrl)
            Resource(Status.SUCCESS, Video(videoDetail, videoData))
        } else {
            val errorMessage = repository.defaultErrorHandler.getDefaultMessage()
            Resource(errorMessage, null, response.error?.code)
        }

        emit(resource)
    } catch (e: Exception) {
        // Non-HTTP exceptions, such as an IOException, are reported as 500; an HttpException with
        // 404 keeps 404.
        val errorCode = if (e is HttpException) e.code() else 500
        val errorMessage = repository.defaultErrorHandler.getErrorMessage(e)
        emit(Resource(errorMessage, null, errorCode))
    }
}

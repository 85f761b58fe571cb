/*
 * Holds the two API services and the error-message source that the video-loading jobs read; all
 * are lateinit and must be set first.
 */
package app.content

import app.api.ApiService
import app.api.TokenizerApiService
import app.error.ResourceErrorMessages

class VideoRepository {

    lateinit var apiService: ApiService

    lateinit var tokenizerApiService: TokenizerApiService

    lateinit var defaultErrorHandler: ResourceErrorMessages
}

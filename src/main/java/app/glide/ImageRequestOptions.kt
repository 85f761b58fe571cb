package app.glide

import com.bumptech.glide.request.RequestOptions

/**
 * The Glide options every list image is loaded with.
 */
object ImageRequestOptions {

    private val defaultOptions = RequestOptions()

    fun defaults(): RequestOptions = defaultOptions
}

/*
 * Turns a deep-link Uri into a VideoLink or a GalleryLink holding a numeric id, and throws
 * InvalidDeepLinkException for anything else. The host picks the link type. The id is taken from
 * the second path segment, or from the id query parameter when that segment is missing or empty.
 */
package pl.zalsavan.polandin.utils

import android.net.Uri

class AppLinkHandler {

    fun parse(uri: Uri): Link {
        // A missing or empty host is rejected before any matching.
        val action = uri.host.takeIf { it.isNullOrEmpty().not() } ?: throw InvalidDeepLinkException()
        return when (action) {
            "video" -> {
                val videoId = getSecondPathSegment(uri)
                    .takeIf { it.isNullOrEmpty().not() } ?: uri.getQueryParameter("id")
                if (!videoId.isNullOrEmpty()) {
                    try {
                        // A non-numeric id, or one too large for Long, throws
                        // NumberFormatException, which is swallowed so that control reaches the
                        // throw below.
                        return VideoLink(videoId.toLong())
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                }
                throw InvalidDeepLinkException()
            }
            "gallery" -> {
                val galleryId = getSecondPathSegment(uri)
                    .takeIf { it.isNullOrEmpty().not() } ?: uri.getQueryParameter("id")
                if (!galleryId.isNullOrEmpty()) {
                    try {
                        return GalleryLink(galleryId.toLong())
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                }
                throw InvalidDeepLinkException()
            }
            else -> {
                throw InvalidDeepLinkException()
            }
        }

    }

    companion object SegmentParser {
        fun getSecondPathSegment(uri: Uri): String? {
            val segments = uri.pathSegments
            // Returns null when there are fewer than two segments.
            return if (segments.isNullOrEmpty().not() && segments.size > 1) {
                segments[1]
            } else {
                null
            }
        }
    }

    interface Link
    class VideoLink(val videoId: Long) : Link
    class GalleryLink(val galleryId: Long) : Link
    class InvalidDeepLinkException : Exception("DeepLink not supported")
}

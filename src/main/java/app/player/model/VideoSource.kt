/*
 * One playable stream: MIME type, total bitrate, URL and an optional cast FMP4 flag.
 */
package app.player.model

data class VideoSource @JvmOverloads constructor(val mimeType: String, val totalBitrate: Long, val url: String, val castShouldUseFMP4: Boolean? = null)

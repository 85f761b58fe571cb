/*
 * Candidate video sources with shared playback data; the last three fields are optional, so Java
 * callers get overloaded constructors.
 */
package app.player.model

data class Sources @JvmOverloads constructor(
    val videoFormats: List<VideoSource>,
    val mediaDurationSec: Long?,
    val vastUrl: String?,
    val subtitlesUrl: String?,
    val mediaDescription: MediaDescription? = null,
    val castTokenizerUrl: String? = null,
    val timeShiftEnabled: Boolean? = null
)

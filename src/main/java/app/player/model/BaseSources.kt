/*
 * One video source, with optional duration in seconds, VAST and subtitle URLs.
 */
package app.player.model

open class BaseSources(
    val videoSource: VideoSource,
    val mediaDurationSec: Long?,
    val vastUrl: String?,
    val subtitlesUrl: String?
)

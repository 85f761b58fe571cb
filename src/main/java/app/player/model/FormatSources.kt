/*
 * Base sources plus a replaceable list of quality tracks; the other fields pass through unchanged.
 */
package app.player.model

import app.video.QualityTrack

class FormatSources(
    videoSource: VideoSource,
    var availableFormats: List<QualityTrack>,
    mediaDurationSec: Long?,
    vastUrl: String?,
    subtitlesUrl: String?
) : BaseSources(videoSource, mediaDurationSec, vastUrl, subtitlesUrl)

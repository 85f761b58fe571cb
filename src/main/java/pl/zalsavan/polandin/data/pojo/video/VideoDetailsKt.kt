/*
 * Converts video details into media info, then into sources that carry each format, the subtitles
 * URL and that info.
 */
package pl.zalsavan.polandin.data.pojo.video

import e.a.b.c.d.a as MediaInfo
import e.a.b.c.d.c as MediaSources
import e.a.b.c.d.e_2 as MediaSource

/**
 * Only the element's id, type and title vary; the other arguments are fixed.
 */
fun VideoDetails.asMediaInfo(): MediaInfo =
    MediaInfo(mediaElement.id, mediaElement.type, mediaElement.title, null, 0L)

fun VideoDetails.toSources(): MediaSources = MediaSources(
    // highest bitrate first
    videoData.formats.map { MediaSource(it.mimeType, it.totalBitrate, it.url) }.sortedByDescending { it.b },
    0L,
    null,
    videoData.subtitlesUrl,
    asMediaInfo()
)

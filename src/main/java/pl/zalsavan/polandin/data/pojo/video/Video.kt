/*
 * Turns a fetched video's detail and format data into the player's Sources, with streams ordered
 * from highest to lowest total bitrate.
 */
package pl.zalsavan.polandin.data.pojo.video

import app.player.model.MediaDescription
import app.player.model.Sources
import app.player.model.VideoSource

data class Video(
    val videoDetail: VideoDetail,
    val videoTokenizerData: VideoData
)

/**
 * A null or empty formats list yields an empty source list.
 */
fun Video.toSources(): Sources {
  val sources = mutableListOf<VideoSource>()
  videoTokenizerData.formats?.forEach { format ->
    sources.add(
        VideoSource(
            mimeType = format.mimeType,
            url = format.url,
            totalBitrate = format.totalBitrate
        ))
  }

  if (sources.size > 1) {
    sources.sortByDescending { it.totalBitrate }
  }

  var vastUrl: String? = null
  /**
   * The VAST URL is passed on only when adsEnabled is true; null or false leaves it null.
   */
  if (videoTokenizerData.adsEnabled == true) {
    vastUrl = videoTokenizerData.vastUrl
  }

  return Sources(
      sources,
      videoTokenizerData.duration,
      vastUrl,
      videoTokenizerData.subtitles,
      // What a cast receiver shows, and whether it plays the stream as live.
      MediaDescription(videoDetail.title ?: "", videoDetail.lead, videoDetail.image_16x9_url ?: videoDetail.image_url,
          videoTokenizerData.isLive == true)
  )
}

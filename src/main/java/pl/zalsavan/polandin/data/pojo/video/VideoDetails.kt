/*
 * Holds a media element together with the video data that describes it.
 */
package pl.zalsavan.polandin.data.pojo.video

import pl.zalsavan.polandin.data.pojo.MediaElement

data class VideoDetails(
    var mediaElement: MediaElement,
    var videoData: VideoData
)

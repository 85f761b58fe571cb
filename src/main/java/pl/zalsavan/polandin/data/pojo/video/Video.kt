package pl.zalsavan.polandin.data.pojo.video

/**
 * Pairs detail with tokenizer data; both parts are required and neither can be null.
 */
data class Video(
    val videoDetail: VideoDetail,
    val videoTokenizerData: VideoData
)

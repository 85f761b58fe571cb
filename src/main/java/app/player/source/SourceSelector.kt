package app.player.source

import app.player.model.Sources
import app.player.model.VideoSource

class SourceSelector {
    /**
     * The sources of the given MIME type, in the order listed.
     */
    fun selectByMimeType(sources: Sources, mimeType: String): List<VideoSource> =
        sources.videoFormats.filter { it.mimeType.equals(mimeType, ignoreCase = true) }
}

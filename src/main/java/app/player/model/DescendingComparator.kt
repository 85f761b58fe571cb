package app.player.model

import app.video.HlsVideoFormat

class DescendingComparator : Comparator<HlsVideoFormat> {
    /**
     * Passes b's bitrate before a's, reversing the argument order.
     */
    override fun compare(a: HlsVideoFormat, b: HlsVideoFormat): Int =
        b.bitrate.compareTo(a.bitrate)
}

package app.player.model

import com.google.android.play.core.assetpacks.s0
import video.HlsVideoFormat

class DescendingComparator<T> : Comparator<HlsVideoFormat> {
    /**
     * Passes b's bitrate before a's, reversing the argument order.
     */
    override fun compare(a: HlsVideoFormat, b: HlsVideoFormat): Int =
        s0.o(b.bitrate, a.bitrate)
}

/*
 * Orders MP4 formats by bitrate, highest first, by swapping the compared operands.
 */
package app.player.model

import app.video.Mp4VideoFormat

class DescendingComparator : Comparator<Mp4VideoFormat> {
    override fun compare(a: Mp4VideoFormat, b: Mp4VideoFormat): Int =
        b.bitrate.compareTo(a.bitrate)
}

package app.buffer

import okio.Buffer
import okio.Options
import okio.Segment

val HEX_DIGITS = "0123456789abcdef".toByteArray()

/**
 * Compares bytes from index 1 up to bytesLimit against data from segmentPos, following next links
 * across segments, and assumes enough data exists.
 */
fun rangeEquals(
    segment: Segment,
    segmentPos: Int,
    bytes: ByteArray,
    bytesLimit: Int
): Boolean {
    var segment = segment
    var segmentPos = segmentPos

    var segmentLimit = segment.limit
    var segmentData = segment.data

    // The first byte is expected to be matched by the caller.
    var i = 1
    while (i < bytesLimit) {
        // At a segment's limit, move on at the next segment's start.
        if (segmentPos == segmentLimit) {
            segment = segment.next!!
            segmentData = segment.data
            segmentPos = segment.pos
            segmentLimit = segment.limit
        }

        if (segmentData[segmentPos] != bytes[i]) {
            return false
        }

        segmentPos++
        i++
    }

    return true
}

fun readUtf8Line(source: Buffer, newline: Long): String {
    // newline is the index of '\n', and a preceding '\r' is dropped too. For "ab\r\n" with newline
    // 3, it reads "ab" and skips 2 bytes.
    return if (newline > 0 && source[newline - 1] == '\r'.code.toByte()) {
        // Read everything until '\r\n', then skip the '\r\n'.
        val result = source.readUtf8(newline - 1L)
        source.skip(2L)
        result
    } else {
        // Read everything until '\n', then skip the '\n'.
        val result = source.readUtf8(newline)
        source.skip(1L)
        result
    }
}

fun selectPrefix(source: Buffer, options: Options, selectTruncated: Boolean): Int {
    // For an empty source, returns -2 if truncation is requested and -1 otherwise.
    val initialSegment = source.head ?: return if (selectTruncated) -2 else -1
    var s: Segment? = initialSegment
    var data = s!!.data
    var pos = s.pos
    var limit = s!!.limit

    val trie = options.trie
    var triePos = 0

    var prefixIndex = -1

    label@ while (true) {
        // Each trie node begins with a scan/select count and an option index, which is -1 when no
        // option ends there.
        var scanOrSelect = trie[triePos++]
        val possiblePrefixIndex = trie[triePos++]
        if (possiblePrefixIndex != -1) {
            prefixIndex = possiblePrefixIndex
        }

        if (s == null) break

        // Match bytes.
        if (scanOrSelect < 0) {
            // A negative count means scan: that many bytes must match in sequence.
            scanOrSelect = -scanOrSelect
            val next = triePos + scanOrSelect
            while (true) {
                val byteA = data[pos++].toInt() and 0xff
                val byteB = trie[triePos++]
                if (byteA != byteB) return prefixIndex
                val advanceSegment = (triePos == next)
                if (pos == limit) {
                    s = s!!.next
                    val segment = s!!
                    pos = segment.pos
                    data = segment.data
                    limit = segment.limit
                    // Segments are linked in a ring, so returning to the first one means the
                    // source is exhausted.
                    if (s === initialSegment) {
                        if (!advanceSegment) break@label // Reached the end of source with bytes still to match.
                        s = null // The scan is complete; the next trie node will be our last.
                    }
                }
                if (advanceSegment) {
                    scanOrSelect = trie[triePos]
                    break
                }
            }
        } else { // Select bytes.
            val b = data[pos].toInt() and 0xff
            val selectChoiceCount = scanOrSelect
            val selectChoicesStart = triePos
            var selectChoicesEnd = selectChoicesStart + selectChoiceCount
            while (true) {
                if (triePos == selectChoicesEnd) return prefixIndex
                if (b == trie[triePos]) {
                    scanOrSelect = trie[triePos + selectChoiceCount]
                    if (++pos == limit) {
                        s = s!!.next
                        val segment = s!!
                        pos = segment.pos
                        data = segment.data
                        limit = segment.limit
                        if (s === initialSegment) {
                            s = null // No more segments! The next trie node will be our last.
                        }
                    }
                    break
                }
                triePos++
            }
        }

        // A non-negative value is the matched option index. A negative value is the next node's
        // position, negated.
        if (scanOrSelect >= 0) return scanOrSelect
        triePos = -scanOrSelect
    }

    // We break due to a truncated absent value or an exhausted present value.
    if (selectTruncated) return -2

    return prefixIndex
}

/*
 * Declares an HTTP request body whose subclasses supply the media type and write their bytes to an
 * Okio sink. The create factory wraps a whole byte array and gives it no media type.
 */
package qa

import okhttp3.MediaType
import okhttp3.internal.checkOffsetAndCount
import okio.BufferedSink

public abstract class RequestBody {

    public abstract fun contentType(): MediaType?
    public abstract fun writeTo(sink: BufferedSink)

    /**
     * The default of -1 marks the length as unknown.
     */
    public open fun contentLength(): Long = -1

    public companion object {

        @JvmStatic
        public fun create(
            content: ByteArray
        ): RequestBody {
            // The array is taken from offset 0 to its size, so an empty array gives length 0.
            val length = content.size
            checkOffsetAndCount(content.size, 0, length)
            // Wraps the whole array from offset 0, so an empty array gives length 0.
            return z_2(null, length, content, 0)
        }
    }
}

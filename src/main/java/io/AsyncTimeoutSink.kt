/*
 * Wraps a Sink so each write, flush and close runs between enter and exit of the shared
 * AsyncTimeout. A large write is split into chunks of whole segments, each under its own timeout
 * window: with 8,192-byte segments and 200,000 bytes, the chunks are 65,536, 65,536, 65,536 and
 * 3,392. A call that completes after the watchdog fired still throws the timeout exception.
 */
package io

import java.io.IOException
import util.Checks

internal class AsyncTimeoutSink(
    private val timeout: AsyncTimeout,
    private val sink: Sink
) : Sink {

    override fun write(source: Buffer, byteCount: Long) {
        var byteCount = byteCount
        // The segment walk below follows next links assuming source holds at least byteCount
        // bytes.
        Checks.checkOffsetAndCount(source.size, 0L, byteCount)
        while (byteCount > 0L) {
            var toWrite = 0L
            run {
                var s = source.head!!
                // Adds whole segments until the total reaches 65,536 or covers byteCount, so a
                // chunk can exceed 64 KiB by up to one segment.
                while (toWrite < 65536L) {
                    toWrite += (s.limit - s.pos).toLong()
                    if (toWrite >= byteCount) {
                        toWrite = byteCount
                        break
                    }
                    s = s.next!!
                }
            }

            // Emit one write. Only this section is subject to the timeout.
            timeout.enter()
            // Set only after the delegate returns normally, so the finally block throws a timeout
            // only on the success path; a non-IO exception passes through unchanged.
            var throwOnTimeout = false
            try {
                sink.write(source, toWrite)
                throwOnTimeout = true
            } catch (e: IOException) {
                // If the timeout fired, the IOException becomes the cause of the timeout
                // exception. This exit clears inQueue, so the second exit in finally returns false
                // and does not replace it.
                throw if (timeout.exit()) timeout.newTimeoutException(e) else e
            } finally {
                val timedOut = timeout.exit()
                if (timedOut && throwOnTimeout) throw timeout.newTimeoutException(null)
            }

            // Decremented only after a chunk is written in full.
            byteCount -= toWrite
        }
    }

    override fun flush() {
        timeout.enter()
        var throwOnTimeout = false
        try {
            sink.flush()
            throwOnTimeout = true
        } catch (e: IOException) {
            throw if (timeout.exit()) timeout.newTimeoutException(e) else e
        } finally {
            val timedOut = timeout.exit()
            if (timedOut && throwOnTimeout) throw timeout.newTimeoutException(null)
        }
    }

    override fun close() {
        timeout.enter()
        var throwOnTimeout = false
        try {
            sink.close()
            throwOnTimeout = true
        } catch (e: IOException) {
            throw if (timeout.exit()) timeout.newTimeoutException(e) else e
        } finally {
            val timedOut = timeout.exit()
            if (timedOut && throwOnTimeout) throw timeout.newTimeoutException(null)
        }
    }

    override fun timeout(): Timeout = timeout

    override fun toString() = "AsyncTimeout.sink($sink)"
}

/*
 * Wraps a Source so each read and close runs between enter and exit of the shared AsyncTimeout.
 * The exception handling mirrors the sink wrapper: an IOException after the timeout fired becomes
 * the cause of the timeout exception, and a call that finishes late throws a plain timeout.
 */
package io

import java.io.IOException

internal class AsyncTimeoutSource(
    private val timeout: AsyncTimeout,
    private val source: Source
) : Source {

    override fun read(sink: Buffer, byteCount: Long): Long {
        timeout.enter()
        var throwOnTimeout = false
        try {
            // If the timeout fired, the exception from finally replaces this return. The bytes
            // already moved into sink stay there, but the caller never learns their count.
            val result = source.read(sink, byteCount)
            throwOnTimeout = true
            return result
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
            source.close()
            throwOnTimeout = true
        } catch (e: IOException) {
            throw if (timeout.exit()) timeout.newTimeoutException(e) else e
        } finally {
            val timedOut = timeout.exit()
            if (timedOut && throwOnTimeout) throw timeout.newTimeoutException(null)
        }
    }

    override fun timeout(): Timeout = timeout

    override fun toString() = "AsyncTimeout.source($source)"
}

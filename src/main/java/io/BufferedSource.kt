/*
 * Declares a buffered source with typed reads, byte searches, line reads, and access as an
 * InputStream or a ReadableByteChannel. The methods annotated with EOFException declare that they
 * may throw it to Java callers.
 */
package io

import okio.Buffer
import okio.ByteString
import okio.Options
import okio.Sink
import okio.Source
import java.io.EOFException
import java.io.InputStream
import java.nio.channels.ReadableByteChannel
import java.nio.charset.Charset

interface BufferedSource : Source, ReadableByteChannel {
    fun buffer(): Buffer

    fun exhausted(): Boolean

    /**
     * Unlike require, which returns nothing and is declared to throw EOFException, request answers
     * with a Boolean.
     */
    fun request(byteCount: Long): Boolean

    @Throws(EOFException::class)
    fun require(byteCount: Long)

    @Throws(EOFException::class)
    fun readByte(): Byte

    @Throws(EOFException::class)
    fun readShort(): Short

    @Throws(EOFException::class)
    fun readInt(): Int

    @Throws(EOFException::class)
    fun readLong(): Long

    fun readByteString(): ByteString

    @Throws(EOFException::class)
    fun readByteString(byteCount: Long): ByteString

    fun select(options: Options): Int

    /**
     * Takes a length limit and returns a non-null String, while readUtf8Line takes none and may
     * return null.
     */
    @Throws(EOFException::class)
    fun readUtf8LineStrict(limit: Long): String

    fun inputStream(): InputStream

    fun readAll(sink: Sink): Long

    fun indexOf(bytes: ByteString): Long

    fun indexOfElement(targetBytes: ByteString): Long

    fun rangeEquals(bytes: ByteString): Boolean

    @Throws(EOFException::class)
    fun readUtf8Line(): String?

    fun skip(byteCount: Long)

    fun peek(): BufferedSource

    fun readString(charset: Charset): String

    @Throws(EOFException::class)
    fun readByteArray(): ByteArray

    @Throws(EOFException::class)
    fun readByteArray(byteCount: Long): ByteArray

}

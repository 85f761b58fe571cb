/*
 * Declares a sink that exposes its Buffer and typed write methods, each returning a BufferedSink
 * so calls can be chained. It also extends WritableByteChannel, so NIO channel code can use it.
 */
package io

import okio.Buffer
import okio.ByteString
import okio.Sink
import java.nio.channels.WritableByteChannel

interface BufferedSink : Sink, WritableByteChannel {
    fun buffer(): Buffer

    override fun flush()

    fun writeUtf8(string: String): BufferedSink

    fun writeUtf8(string: String, beginIndex: Int, endIndex: Int): BufferedSink

    fun write(source: ByteArray, offset: Int, byteCount: Int): BufferedSink

    fun write(source: ByteArray): BufferedSink

    fun writeByte(b: Int): BufferedSink

    fun writeShort(s: Int): BufferedSink

    fun writeInt(i: Int): BufferedSink

    fun writeLong(v: Long): BufferedSink

    fun writeDecimalLong(v: Long): BufferedSink

    fun write(byteString: ByteString): BufferedSink

}

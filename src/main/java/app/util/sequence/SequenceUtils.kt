package app.util.sequence

/**
 * The result reads from this same iterator, so reading it consumes the iterator.
 */
fun <T> Iterator<T>.asSequence(): Sequence<T> {
    val sequence: Sequence<T> = Sequence { this }
    // Wraps the sequence unless it is already wrapped.
    return sequence.constrainOnce()
}

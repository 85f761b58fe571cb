/*
 * Lazily skips leading elements. Each iterator keeps its own remaining count and discards those
 * elements on its first hasNext or next call.
 */
package app.util.sequence

/**
 * Sequence that skips the first [count] elements of [sequence].
 */
class DropSequence<T>(private val sequence: Sequence<T>, private val count: Int) : Sequence<T> {

    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    /**
     * Merges the counts into one wrapper. If count + n overflows to a negative value, it nests
     * this sequence instead; for example, a count of Int.MAX_VALUE with n = 1 wraps this sequence.
     */
    fun drop(n: Int) = when (val newCount = count + n) {
        in Int.MIN_VALUE until 0 -> DropSequence(this, n)
        else -> DropSequence(sequence, newCount)
    }

    override fun iterator() = object : Iterator<T> {

        private val iterator = sequence.iterator()

        private var left = count

        private fun skip() {
            while (left > 0 && iterator.hasNext()) {
                iterator.next()
                left--
            }
        }

        override fun hasNext(): Boolean {
            skip()
            return iterator.hasNext()
        }

        override fun next(): T {
            skip()
            return iterator.next()
        }
    }
}

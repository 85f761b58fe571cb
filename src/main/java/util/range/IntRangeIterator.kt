/*
 * Walks from start by step until it returns end itself, then finishes: start 1, end 5, step 2
 * yields 1, 3, 5. An empty range starts finished, and nextInt then throws.
 */
package util.range

import java.util.NoSuchElementException

class IntRangeIterator(start: Int, val end: Int, val step: Int) : IntIterator() {
    var hasRemaining = if (step > 0) start <= end else start >= end
    var nextValue: Int = if (hasRemaining) start else end

    override fun hasNext(): Boolean = hasRemaining

    override fun nextInt(): Int {
        val value = nextValue
        if (value == end) {
            if (!hasRemaining) throw NoSuchElementException()
            hasRemaining = false
        } else {
            nextValue += step
        }
        return value
    }
}

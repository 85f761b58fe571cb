/*
 * Finds the next of several delimiter characters at or after a start index, optionally ignoring
 * case, and returns its position with length 1, or null when none is left.
 */
package app.util.regex

import kotlin.jvm.internal.Lambda

class CharDelimiterSplit(
        private val delimiters: CharArray,
        private val ignoreCase: Boolean
) : Lambda<Pair<Int, Int>?>(2), Function2<CharSequence, Int, Pair<Int, Int>?> {

    override fun invoke(charSequence: CharSequence, currentIndex: Int): Pair<Int, Int>? {
        val index = charSequence.indexOfAny(this.delimiters, currentIndex, this.ignoreCase)
        return if (index < 0) {
            null
        } else Pair(index, 1)
    }
}

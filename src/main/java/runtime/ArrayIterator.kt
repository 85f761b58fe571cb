/*
 * Read-only iterator over an array in index order. Reading past the end throws
 * NoSuchElementException and leaves the index unchanged, and remove always throws.
 */
package runtime

import java.util.NoSuchElementException

internal class ArrayIterator<T>(
    private val array: Array<T>
) : MutableIterator<T> {
    var index: Int = 0

    override fun hasNext() = index < array.size

    override fun next() = try {
        array[index++]
    } catch (e: ArrayIndexOutOfBoundsException) {
        // The index was advanced before the failing access, so it is restored.
        index--
        throw NoSuchElementException(e.message)
    }

    override fun remove(): Nothing = throw UnsupportedOperationException("Operation is not supported for read-only collection")
}

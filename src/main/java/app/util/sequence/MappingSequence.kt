/*
 * Applies the transform lazily, once per element, each time next is called.
 */
package app.util.sequence

class MappingSequence<T, R>(private val source: Sequence<T>, private val transform: (T) -> R) : Sequence<R> {

    override fun iterator() = object : Iterator<R> {
        private val iterator = source.iterator()

        override fun next() = iterator.next().let(transform)

        override fun hasNext() = iterator.hasNext()
    }
}

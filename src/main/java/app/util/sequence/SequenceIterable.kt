package app.util.sequence

/**
 * Class used as utility to pass a [Sequence] as [Iterable].
 */
class SequenceIterable(private val sequence: Sequence<Any>) : Iterable<Any> {

    /**
     * Each iterator() call asks the sequence for a new iterator.
     */
    override fun iterator(): Iterator<Any> = sequence.iterator()
}

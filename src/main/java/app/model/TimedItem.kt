package app.model

/**
 * Subclasses supply the duration; parent and start time stay mutable.
 */
abstract class TimedItem(val name: String, val enabled: Boolean) {

    var parent: ItemGroup? = null

    /**
     * -1 until a start time is assigned.
     */
    var startTime: Long = -1

    abstract fun getDuration(): Long

    final override fun toString(): String {
        return name
    }

}

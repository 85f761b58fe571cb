package app.model

/**
 * Subclasses supply runOnce; parent and start time stay mutable.
 */
abstract class TimedItem(val name: String, val enabled: Boolean) {

    var parent: ItemGroup? = null

    /**
     * -1 until a start time is assigned.
     */
    var startTime: Long = -1

    abstract fun runOnce(): Long

    final override fun toString(): String {
        return name
    }

}

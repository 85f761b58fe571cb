/*
 * Runs the provider lambda as an enabled item, returning -1.
 */
package app.model

class LazyItem(name: String, val provider: () -> Unit) :
    TimedItem(name, true) {

    override fun runOnce(): Long {
        provider()
        return -1
    }

}

/*
 * Each read of random returns whatever implStorage currently yields.
 */
package app.random

import java.util.Random

class ThreadLocalRandomSource : AbstractRandom() {
    override val random: Random
        get() = implStorage.get()

    val implStorage = ImplStorage()
}

/*
 * Supplies the calling thread's ThreadLocalRandom instance as the Random for AbstractRandom.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class PlatformThreadLocalRandom : AbstractRandom() {

    override fun createRandom(): Random {
        return ThreadLocalRandom.current()
    }
}

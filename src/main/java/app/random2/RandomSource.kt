package app.random2

import app.random.AbstractRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class RandomSource : AbstractRandom() {

    /**
     * Returns the calling thread's own instance, so threads never share or lock one generator.
     */
    override fun createRandom(): Random {
        return ThreadLocalRandom.current()
    }
}

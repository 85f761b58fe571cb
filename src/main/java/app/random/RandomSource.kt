/*
 * RandomSource defines a single abstract nextBits source; Default is a shared DefaultRandom whose
 * nextBits forwards each call to platformRandom, created once by PlatformRandoms.
 */
package app.random

import java.io.Serializable
import y9.PlatformRandoms

abstract class RandomSource {
    abstract fun nextBits(): Int

    companion object {
        /**
         * Shared instance that delegates to [platformRandom].
         */
        val Default: RandomSource = DefaultRandom()

        val platformRandom: RandomSource =
            PlatformRandoms.createPlatformRandom()
    }

    /**
     * Serializable, yet it holds no state, since every call reads the companion's platformRandom.
     */
    class DefaultRandom : RandomSource(), Serializable {
        override fun nextBits(): Int {
            return platformRandom.nextBits()
        }
    }
}

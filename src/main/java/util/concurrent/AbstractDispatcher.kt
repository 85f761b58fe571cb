package util.concurrent

import ka.a0_2
import ka.x0_2

/**
 * Sealed: every subclass must be declared in this package and module.
 */
sealed class AbstractDispatcher: x0_2(), a0_2

/*
 * Sealed base for main coroutine dispatchers that also support delay.
 */
package util.concurrent

import kotlinx.coroutines.Delay
import kotlinx.coroutines.MainCoroutineDispatcher

sealed class AbstractDispatcher: MainCoroutineDispatcher(), Delay

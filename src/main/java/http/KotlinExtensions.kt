/*
 * Throws an exception from suspend code only after a real suspension.
 */
package http

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException

/** Suspends, then resumes with [e] from the default dispatcher. */
suspend fun suspendAndThrow(e: Exception): Nothing = suspendCoroutineUninterceptedOrReturn {
    // Dispatching instead of resuming inline means the function always returns COROUTINE_SUSPENDED
    // first, and the exception arrives through a later resume.
    Dispatchers.Default.dispatch(it.context, Runnable {
        it.intercepted().resumeWithException(e)
    })
    COROUTINE_SUSPENDED
}

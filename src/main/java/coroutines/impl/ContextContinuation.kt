/*
 * Base continuation that stores its coroutine context, by default the completion's context, and
 * hands any intercepted continuation back to that context's interceptor when releaseIntercepted
 * runs.
 */
package coroutines.impl

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.CompletedContinuation

internal abstract class ContextContinuation @SinceKotlin("1.3") constructor(
    completion: Continuation<Any?>?,
    private val _context: CoroutineContext?
) : BaseContinuationImpl(completion) {
    @SinceKotlin("1.3")
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    @Transient
    private var intercepted: Continuation<Any?>? = null

    @SinceKotlin("1.3")
    override val context: CoroutineContext
        get() = _context!!

    @SinceKotlin("1.3")
    protected override fun releaseIntercepted() {
        val intercepted = intercepted
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        // Setting CompletedContinuation marks the intercepted continuation as released.
        this.intercepted = CompletedContinuation
    }
}

/*
 * Base for continuations limited to EmptyCoroutineContext: the context is always empty, and
 * construction throws IllegalArgumentException if a given completion carries any other context.
 */
package coroutines.impl

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl

@SinceKotlin("1.3")
internal abstract class RestrictedContinuation(completion: Continuation<Any?>?) :
    BaseContinuationImpl(completion) {
    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    init {
        // A null completion skips the check.
        if (completion != null) {
            require(completion.context === EmptyCoroutineContext) {
                "Coroutines with restricted suspension must have EmptyCoroutineContext"
            }
        }
    }
}

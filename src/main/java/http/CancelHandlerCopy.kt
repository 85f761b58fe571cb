/*
 * Completion handler that cancels the wrapped Retrofit call on every invocation, ignoring the
 * cause, null included.
 */
package http

import retrofit2.Call
import kotlin.jvm.internal.Lambda

internal class CancelHandlerCopy(private val call: Call<*>) : Lambda<Unit>(1), (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        call.cancel()
    }
}

package http

import retrofit2.Call
import runtime.LambdaBase

internal class CancelHandler(
    private val call: Call<*>
) : LambdaBase<Unit>(1), (Throwable?) -> Unit {
    /**
     * The cause is ignored: any invocation, normal or exceptional, cancels the call.
     */
    override fun invoke(cause: Throwable?) {
        call.cancel()
    }
}

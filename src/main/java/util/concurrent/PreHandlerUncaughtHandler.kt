/*
 * A coroutine exception handler that, only on API 26 and 27, hands each exception to the thread's
 * uncaught-exception pre-handler, which it finds by reflection; on other API levels it does
 * nothing.
 */
package util.concurrent

import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlinx.coroutines.CoroutineExceptionHandler

class PreHandlerUncaughtHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    @Volatile
    private var preHandler: Any? = this

    override fun handleException(exception: Throwable) {
        if(Build.VERSION.SDK_INT in Build.VERSION_CODES.O..Build.VERSION_CODES.O_MR1) {
            val preHandler = preHandler.let {
                if(it != this) return@let it as Method?

                @Suppress("PrivateApi")
                val preHandler = runCatching {
                    Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler")
                }.getOrNull()?.takeIf {
                    Modifier.isPublic(it.modifiers) and Modifier.isStatic(it.modifiers)
                }

                this.preHandler = preHandler
                return@let preHandler
            }?.invoke(null) as? Thread.UncaughtExceptionHandler

            // If the method is missing, is not public and static, or returns no handler, nothing
            // is called.
            preHandler?.uncaughtException(Thread.currentThread(), exception)
        }
    }
}

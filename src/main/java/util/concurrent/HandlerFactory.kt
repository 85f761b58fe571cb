/*
 * Creates asynchronous Handlers by reflection and builds one main-thread dispatcher from such a
 * handler; the dispatcher is left null if creating it throws.
 */
package util.concurrent

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

internal object HandlerFactory {
    @Volatile
    private var choreographer: Choreographer? = null

    val mainThreadDispatcher: AbstractDispatcher? = runCatching {
        HandlerDispatcher(createHandler(Looper.getMainLooper()), null, false)
    }.getOrNull()

    /**
     * Framework has entry point to create async handler.
     */
    fun createHandler(looper: Looper): Handler {
        // API 28 and later use the static createAsync. Older versions try a constructor whose
        // third argument, true, requests async, and fall back to a plain Handler if that
        // constructor is absent.
        return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        }
        else try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
            ).newInstance(looper, null, true)
        } catch(_: NoSuchMethodException) {
            Handler(looper)
        }
    }
}

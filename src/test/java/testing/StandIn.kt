package testing

import android.os.Looper
import java.time.Duration
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.zalsavan.polandin.R
import stubs.server.ApiServer

/**
 * The API stand-in server on the port that API_BASE_URL names, with the app's credentials, for
 * one test.
 */
class StandIn : ExternalResource() {
    lateinit var server: ApiServer

    override fun before() {
        val resources = RuntimeEnvironment.getApplication().resources
        val port = android.net.Uri.parse(resources.getString(R.string.API_BASE_URL)).port
        server = ApiServer(port, resources.getString(R.string.API_SECRET_USER), resources.getString(R.string.API_SECRET_PASSWORD))
        server.start()
    }

    override fun after() = server.stop()
}

/**
 * Runs the main looper, where Retrofit and LiveData deliver, 10 ms of its clock at a time, until
 * [condition] holds or five seconds pass; returns whether it held.
 */
fun idleUntil(condition: () -> Boolean): Boolean {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (condition()) return true
        Thread.sleep(10)
    }
    return false
}

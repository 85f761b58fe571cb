package testing

import android.net.Uri
import android.os.Looper
import android.preference.PreferenceManager
import java.io.File
import java.time.Duration
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.ui.MainActivity
import stubs.server.ApiServer

/**
 * The API stand-in server on the port that API_BASE_URL names, with the app's credentials, for
 * one test.
 */
class StandIn : ExternalResource() {
    lateinit var server: ApiServer

    override fun before() = serve()

    override fun after() = server.stop()

    /**
     * Stops the server, if one runs, and starts it again on the same port, serving the data set as
     * [edit] leaves it.
     */
    fun serve(edit: (String) -> String = { it }) {
        if (this::server.isInitialized) server.stop()
        val resources = RuntimeEnvironment.getApplication().resources
        val data = File.createTempFile("api", ".json").apply { deleteOnExit() }
        data.writeText(edit(File("stubs/data/api.json").readText()))
        server = ApiServer(Uri.parse(resources.getString(R.string.API_BASE_URL)).port, resources.getString(R.string.API_SECRET_USER),
            resources.getString(R.string.API_SECRET_PASSWORD), data.toPath())
        server.start()
    }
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

/** Starts MainActivity with the regulations already accepted, as on a later run of the app. */
@Suppress("DEPRECATION")
fun startAccepted(): ActivityController<MainActivity> {
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putBoolean("ACCEPTED_REGULATIONS", true).commit()
    return Robolectric.buildActivity(MainActivity::class.java).setup()
}

// The start: the API stand-in server, then the app's real App and MainActivity in Robolectric (the
// app's host here). Prints the texts of the screen it shows and saves a picture of it under target/.
// Run by README's start command (pom.xml, profile "start").
package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.ui.MainActivity
import stubs.server.ApiServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreen {

    @Test
    fun start() {
        val resources = RuntimeEnvironment.getApplication().resources
        val port = android.net.Uri.parse(resources.getString(R.string.API_BASE_URL)).port
        val server = ApiServer(port, resources.getString(R.string.API_SECRET_USER), resources.getString(R.string.API_SECRET_PASSWORD))
        server.start()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val root = activity.window.decorView
            // Lets the screen load from the server: the main looper delivers the answers.
            repeat(300) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            println("== The screen:")
            texts(root).forEach { println(it) }
            save(root)
        } finally {
            server.stop()
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    private fun save(root: View) {
        try {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/start-screen.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== Saved ${file.path}")
        } catch (e: Throwable) {
            println("== No picture: this machine did not render the screen ($e)")
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Retrofit and OkHttp tell Android by this name: on it, Retrofit hands responses to
            // the main thread, as on a device (the tests set it in pom.xml).
            System.setProperty("java.vm.name", "Dalvik")
            val result = JUnitCore.runClasses(StartScreen::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}

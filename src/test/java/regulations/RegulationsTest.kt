/*
 * Drives the regulations screen of a first launch, with nothing stored in the preferences, along
 * three paths. Accepting must store ACCEPTED_REGULATIONS and replace the screen with
 * SplashFragment. A load that fails while the server is down must show an error, and Retry must
 * load the text once the server serves again. The advanced button must open the details page with
 * an up arrow, a WebView and a progress view that follows the page events. Each test starts its
 * own activity through start() and waits for the greeting, which shows the first regulations entry
 * once loading succeeds.
 */
package regulations

import android.view.View
import android.view.Window
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import android.preference.PreferenceManager
import java.io.File
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.ui.MainActivity
import splash.SplashFragment
import testing.StandIn
import testing.idleUntil

/** The regulations on a first run: accept, the privacy page, an error and Retry. */
@RunWith(RobolectricTestRunner::class)
class RegulationsTest {
    @get:Rule
    val standIn = StandIn()

    /**
     * The list is read from the same file the server serves, so the expected texts follow the data
     * without being copied into the test.
     */
    @Suppress("UNCHECKED_CAST")
    private val regulations = Moshi.Builder().build().adapter(Map::class.java)
        .fromJson(File("stubs/data/api.json").readText())!!["regulations"] as List<String>

    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Returns the fragment currently in the content container; the tests compare its type to tell
     * which screen is showing.
     */
    private fun MainActivity.screen() = supportFragmentManager.findFragmentById(R.id.content)

    /**
     * Returns null while the greeting view is not in the hierarchy, so it can be polled before and
     * after navigation without throwing.
     */
    private fun MainActivity.greeting() = findViewById<TextView>(R.id.tvUserGreeting)?.text?.toString()

    @Test
    fun acceptStoresTheFlagAndLeavesForTheSplash() {
        val activity = start()
        assertTrue(idleUntil { activity.greeting() == regulations[0] })

        activity.requireViewById<View>(R.id.btnAccept).performClick()
        // The wait's result is not asserted here; the SplashFragment check below fails if the
        // screen never changed.
        idleUntil { activity.screen() !is RegulationsFragment }

        // The flag is expected in the application's default shared preferences, under the same key
        // that startAccepted writes to skip this screen.
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        assertTrue(prefs.getBoolean("ACCEPTED_REGULATIONS", false))
        assertTrue(activity.screen() is SplashFragment)
    }

    @Test
    fun anErrorShowsTheErrorViewAndRetryLoadsTheText() {
        // Stopping the server before the activity starts makes the first load fail.
        standIn.server.stop()
        val activity = start()
        val errorView = activity.requireViewById<View>(R.id.errorView)
        assertTrue(idleUntil { errorView.visibility == View.VISIBLE })
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.progress).visibility)
        assertEquals(View.INVISIBLE, activity.requireViewById<View>(R.id.btnAccept).visibility)
        // Only non-emptiness is checked, so any error wording passes.
        assertTrue(activity.requireViewById<TextView>(R.id.tvErrorMessage).text.isNotEmpty())

        // serve() starts a new server on the same port with the unedited data, so the retry can
        // succeed.
        standIn.serve()
        activity.requireViewById<View>(R.id.btnRetry).performClick()
        // This is checked right after the click without idling, so the click itself must switch
        // the screen to the loading state.
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.progress).visibility)
        assertEquals(View.GONE, errorView.visibility)

        assertTrue(idleUntil { activity.greeting() == regulations[0] })
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.progress).visibility)
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.btnAccept).visibility)
    }

    @Test
    fun advancedOpensThePrivacyPageAndUpReturns() {
        val activity = start()
        assertTrue(idleUntil { activity.greeting() == regulations[0] })

        activity.requireViewById<View>(R.id.btnShowAdvanced).performClick()
        idleUntil { activity.screen() is RegulationsDetailsFragment }
        assertTrue(activity.screen() is RegulationsDetailsFragment)
        // displayOptions is a bit mask; the test only requires the DISPLAY_HOME_AS_UP bit to be
        // set.
        assertTrue(activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        val webView = activity.requireViewById<WebView>(R.id.regulationsWebView)
        // Robolectric's WebView shadow records the last URL given to the WebView without loading
        // it.
        val page = shadowOf(webView).lastLoadedUrl
        assertEquals("https://privacy-policy.example/", page)
        val progress = activity.requireViewById<View>(R.id.progress)
        // No page actually loads, so the client's callbacks are invoked by hand. The progress view
        // must follow them: visible after onPageStarted, gone after onPageFinished.
        shadowOf(webView).webViewClient.onPageStarted(webView, page, null)
        assertEquals(View.VISIBLE, progress.visibility)
        shadowOf(webView).webViewClient.onPageFinished(webView, page)
        assertEquals(View.GONE, progress.visibility)

        // Selecting android.R.id.home through the options panel imitates a tap on the up arrow,
        // and the call must report the item as handled.
        assertTrue(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(android.R.id.home)))
        assertTrue(idleUntil { activity.screen() is RegulationsFragment && activity.greeting() == regulations[0] })
        // Up must return to the regulations with the text loaded again, not finish the activity.
        assertFalse(activity.isFinishing)
    }
}

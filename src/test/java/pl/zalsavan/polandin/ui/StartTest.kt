/*
 * Boots the App and MainActivity under Robolectric and checks that injection filled their fields
 * and that the content container holds a RegulationsFragment. It then checks the texts on that
 * screen against the regulations list in stubs/data/api.json, the same file the StandIn rule's
 * ApiServer serves. The first entry of the list must become the greeting, and every later entry
 * must appear somewhere in the description.
 */
package pl.zalsavan.polandin.ui

import android.widget.TextView
import java.io.File
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.app.App
import regulations.RegulationsFragment
import testing.StandIn
import testing.idleUntil

/**
 * The start: the real App and MainActivity, injected, open the regulations loaded from the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * The rule starts a fresh ApiServer before the test and stops it afterwards, so the activity's
     * requests reach the data file read below.
     */
    @get:Rule
    val standIn = StandIn()

    @Test
    fun appAndMainActivityAreInjectedAndShowTheRegulations() {
        val app = RuntimeEnvironment.getApplication() as App
        assertNotNull(app.appLifecycleObserver)
        assertNotNull(app.lifecycleRegistrar)

        // setup() moves the activity through create, start and resume before the assertions below
        // run.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertNotNull(activity.viewModelFactory)
        assertNotNull(activity.prefsHolder)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.content)
        assertTrue(fragment is RegulationsFragment)

        // The JSON root is parsed as an untyped map, so the cast to List<String> is unchecked: a
        // missing key fails at the cast, and a non-string entry fails only when it is read.
        @Suppress("UNCHECKED_CAST")
        val regulations = (Moshi.Builder().build().adapter(Map::class.java)
            .fromJson(File("stubs/data/api.json").readText())!!["regulations"] as List<String>)
        val greeting = activity.findViewById<TextView>(R.id.tvUserGreeting)!!
        // The text arrives asynchronously, so the main looper is run until the text matches.
        // idleUntil's result is ignored here; the assertEquals that follows reports a timeout as a
        // mismatch.
        idleUntil { greeting.text.toString() == regulations[0] }
        assertEquals(regulations[0], greeting.text.toString())
        val description = activity.findViewById<TextView>(R.id.tvRegulationsDescription)!!.text.toString()
        // drop(1) skips the greeting. Each remaining entry only has to appear as a substring, so
        // the order of the entries and their separators in the description are not checked.
        regulations.drop(1).forEach { assertTrue("description has: $it", description.contains(it)) }
    }
}

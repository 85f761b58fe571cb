/*
 * Starts MainActivity with acceptance of the regulations stored in default shared preferences. It
 * then checks that the splash gives way to MainFragment, how the selected tab is drawn, and how
 * Back moves between tabs. It also checks that the chosen tab survives both recreation and a
 * restore from a saved Bundle in a new activity. Waiting is done with idleUntil on the main
 * looper, so the splash delay passes in looper time.
 */
package app.main

import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.ui.MainActivity
import splash.SplashFragment
import testing.StandIn
import testing.idleUntil
import ui.live.LiveTransmissionFragment

/** A start with the regulations accepted: the splash, then the main screen with Read and Watch. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @get:Rule
    val standIn = StandIn()

    @Before
    fun acceptRegulations() {
        // Written before any activity starts, and with commit rather than apply so the write
        // finishes synchronously before setup reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putBoolean("ACCEPTED_REGULATIONS", true).commit()
    }

    /**
     * The fragment in R.id.content is the current top-level screen, either the splash or the main
     * screen.
     */
    private fun MainActivity.screen() = supportFragmentManager.findFragmentById(R.id.content)

    /** Starts the activity, lets the splash pass and returns once the main screen shows. */
    private fun startOnMain(savedState: Bundle? = null): ActivityController<MainActivity> {
        // setup runs the activity through create, start, resume and visible, and with a Bundle it
        // also restores the saved state.
        val controller = Robolectric.buildActivity(MainActivity::class.java)
            .let { if (savedState == null) it.setup() else it.setup(savedState) }
        // Waits out the splash, whose view model emits ready after 1000 ms.
        assertTrue(idleUntil { controller.get().screen() is MainFragment })
        return controller
    }

    /**
     * Looks in the main fragment's child manager; the cast throws if the main screen is not
     * showing.
     */
    private fun MainActivity.tabShown(tag: String) =
        (screen() as MainFragment).childFragmentManager.findFragmentByTag(tag) != null

    /**
     * Checks every visual cue of the selection together: the selected flags, indicator visibility,
     * red icon, bold font, and the header logo or live title.
     */
    private fun MainActivity.assertSelected(read: Boolean) {
        assertEquals(read, requireViewById<View>(R.id.tvRead).isSelected)
        assertEquals(!read, requireViewById<View>(R.id.tvWatch).isSelected)
        // The hidden indicator is INVISIBLE rather than GONE, so it still takes up its space in
        // the layout.
        assertEquals(if (read) View.VISIBLE else View.INVISIBLE, requireViewById<View>(R.id.readTabIndicator).visibility)
        assertEquals(if (read) View.INVISIBLE else View.VISIBLE, requireViewById<View>(R.id.watchTabIndicator).visibility)
        // For each tab, the red icon marks the selected one.
        assertEquals(if (read) R.drawable.ic_read_red else R.drawable.ic_read, shadowOf(requireViewById<ImageView>(R.id.ivRead).drawable).createdFromResId)
        assertEquals(if (read) R.drawable.ic_watch else R.drawable.ic_watch_red, shadowOf(requireViewById<ImageView>(R.id.ivWatch).drawable).createdFromResId)
        val bold = ResourcesCompat.getFont(this, R.font.montserrat_bold)
        val medium = ResourcesCompat.getFont(this, R.font.montserrat_medium)
        assertEquals(if (read) bold else medium, requireViewById<TextView>(R.id.tvRead).typeface)
        assertEquals(if (read) medium else bold, requireViewById<TextView>(R.id.tvWatch).typeface)
        // The header shows the logo on Read and the live title on Watch, and the other one is
        // GONE.
        assertEquals(if (read) View.VISIBLE else View.GONE, requireViewById<View>(R.id.ivReadLogo).visibility)
        assertEquals(if (read) View.GONE else View.VISIBLE, requireViewById<View>(R.id.tvLiveTitle).visibility)
    }

    @Test
    fun storedAcceptanceGoesFromTheSplashToMainOnRead() {
        // The activity is built directly instead of through startOnMain, so the splash can be
        // checked before any idling.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        assertTrue(activity.screen() is SplashFragment)

        assertTrue(idleUntil { activity.screen() is MainFragment })
        // Read is the default tab on a fresh start.
        assertTrue(activity.tabShown(ReadTabFragment.TAG))
        activity.assertSelected(read = true)
    }

    @Test
    fun backOnWatchReturnsToReadAndBackOnReadLeaves() {
        val activity = startOnMain().get()
        activity.requireViewById<View>(R.id.clWatch).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.tabShown(LiveTransmissionFragment.TAG))
        activity.assertSelected(read = false)

        // The first Back returns to Read and keeps the activity open; the second Back finishes it.
        activity.onBackPressed()
        activity.assertSelected(read = true)
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    /** The tab's fragment has a view on screen. */
    private fun MainActivity.tabOnScreen(tag: String) =
        (screen() as MainFragment).childFragmentManager.findFragmentByTag(tag)?.view?.isShown == true

    @Test
    fun onlyTheSelectedTabsScreenIsShown() {
        val activity = startOnMain().get()
        // The loop goes Watch, Read, Watch, switching in both directions and checking that only
        // the selected tab's view is on screen.
        for (read in listOf(false, true, false)) {
            activity.requireViewById<View>(if (read) R.id.clRead else R.id.clWatch).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // A tab's fragment may exist while hidden, so the check uses its view's visibility
            // rather than whether the fragment is there.
            assertEquals(read, activity.tabOnScreen(ReadTabFragment.TAG))
            assertEquals(!read, activity.tabOnScreen(LiveTransmissionFragment.TAG))
        }
    }

    @Test
    fun theSelectedTabSurvivesRecreation() {
        val controller = startOnMain()
        controller.get().requireViewById<View>(R.id.clWatch).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // After recreate the main screen is back, with Watch still selected.
        assertTrue(controller.get().screen() is MainFragment)
        controller.get().assertSelected(read = false)
    }

    @Test
    fun theSavedTabIsRestoredInANewActivity() {
        val first = startOnMain()
        first.get().requireViewById<View>(R.id.clWatch).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val saved = Bundle()
        // Saves state into the Bundle as the system would before destroying the activity.
        first.saveInstanceState(saved)

        // The new activity starts only from the saved Bundle; after a single idle, MainFragment
        // must already be showing with Watch selected.
        val restored = Robolectric.buildActivity(MainActivity::class.java).setup(saved).get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(restored.screen() as? MainFragment)
        restored.assertSelected(read = false)
    }
}

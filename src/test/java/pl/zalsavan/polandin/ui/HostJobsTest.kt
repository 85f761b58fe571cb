/*
 * Checks work that MainActivity does itself: the connection banner driven by connectivity
 * callbacks, the flexible in-app update flow, and opening a video from an app link. For the update
 * test, Play Core's FakeAppUpdateManager is swapped in for the real manager. Each test builds the
 * activity with Robolectric and polls with idleUntil until the UI catches up.
 */
package pl.zalsavan.polandin.ui

import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.utils.AppLinkHandler
import testing.StandIn
import testing.idleUntil
import video.playback.VideoDetailsFragment

/**
 * MainActivity's own jobs: the network banner, the in-app update, app links.
 */
@RunWith(RobolectricTestRunner::class)
class HostJobsTest {
    @get:Rule
    val standIn = StandIn()

    @Test
    fun losingAndRegainingTheConnectionShowsThenHidesTheBanner() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        val banner = activity.findViewById<View>(R.id.networkStatus)!!
        val text = activity.findViewById<TextView>(R.id.tvNetworkStatus)!!

        // Clearing the active network and calling onLost on every callback stands for the
        // connection dropping. The banner then shows the no-connection text on vermillion.
        connectivity.setActiveNetworkInfo(null)
        connectivity.networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        assertTrue(idleUntil { banner.visibility == View.VISIBLE })
        assertEquals(activity.getString(R.string.error_no_connection), text.text.toString())
        assertEquals(ContextCompat.getColor(activity, R.color.vermillion), (banner.background as ColorDrawable).color)

        // A connected Wi-Fi network plus onAvailable switches the banner to the gained text on
        // dark sea green. The poll waits until the banner is hidden again.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        connectivity.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        assertTrue(idleUntil { banner.visibility == View.GONE })
        assertEquals(activity.getString(R.string.connection_gained), text.text.toString())
        assertEquals(ContextCompat.getColor(activity, R.color.dark_sea_green), (banner.background as ColorDrawable).color)
    }

    @Test
    fun anAvailableUpdateStartsTheFlexibleFlowAndADownloadedOneOffersTheRestart() {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        val activity = controller.get()
        // Only this test makes an update available: the library's own fake manager.
        val updates = FakeAppUpdateManager(activity).apply { setUpdateAvailable(2) }
        // A by-lazy property keeps its Lazy in a field named after it with a $delegate suffix.
        // Replacing it with lazyOf(updates) before setup() means the activity's create path uses
        // the fake.
        MainActivity::class.java.getDeclaredField("appUpdateManager\$delegate").apply { isAccessible = true }
            .set(activity, lazyOf(updates))
        controller.setup()
        // The fake reports its confirmation dialog once the activity has started the flexible
        // flow.
        assertTrue(idleUntil { updates.isConfirmationDialogVisible })

        // These calls are made in the order the fake's states follow: accepted, downloading,
        // downloaded.
        updates.userAcceptsUpdate()
        updates.downloadStarts()
        updates.downloadCompletes()
        val snackbarText = { activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) }
        assertTrue(idleUntil { snackbarText()?.text?.toString() == activity.getString(R.string.message_app_updated) })
        // The snackbar's action completes the update, which the fake shows as its install splash.
        activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        assertTrue(idleUntil { updates.isInstallSplashScreenVisible })
    }

    @Test
    fun aVideoLinkOpensItsDetails() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The link is parsed by AppLinkHandler and handed over as a tap on it would be.
        activity.onAppLinkClicked(AppLinkHandler().parse(Uri.parse("polandin://video/watch/2001")))
        idleUntil { activity.supportFragmentManager.findFragmentById(R.id.content) is VideoDetailsFragment }
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.content)
        assertTrue(fragment is VideoDetailsFragment)
        // The details screen receives the link's id under ARGS_ARTICLE_ID.
        assertEquals(2001L, fragment!!.requireArguments().getLong("ARGS_ARTICLE_ID"))
    }
}

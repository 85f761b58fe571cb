/*
 * Drives the gallery screen through MainActivity as an app link would: it parses a gallery link,
 * runs the main looper, then reads GalleryFragment's view binding. Expected titles, captions and
 * addresses are read with Moshi from the same JSON file the server serves, so editing that data
 * changes the expectations too. The tests cover paging and the page-number footer, toggling the
 * toolbar and panel by tap, sharing, recreation, and recovery after an error by retry or by the
 * network coming back.
 */
package app.gallery

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.squareup.moshi.Moshi
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.ui.MainActivity
import pl.zalsavan.polandin.utils.AppLinkHandler
import testing.StandIn
import testing.idleUntil
import testing.startAccepted

/**
 * The gallery, opened by a gallery link as the article pages hand it to MainActivity, with the
 * galleries of the API stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class GalleryTest {
    /**
     * The server's port appears in the expected share address below.
     */
    @get:Rule
    val standIn = StandIn()

    private lateinit var controller: ActivityController<MainActivity>

    /**
     * Moshi's untyped Map adapter reads every JSON number as a Double, which is why gallery()
     * casts the id to Double.
     */
    @Suppress("UNCHECKED_CAST")
    private val articles = (Moshi.Builder().build().adapter(Map::class.java)
        .fromJson(File("stubs/data/api.json").readText())!!["articles"] as List<Map<String, Any>>)

    /**
     * Returns the first article with that id and throws NoSuchElementException if the data has
     * none.
     */
    private fun gallery(id: Long) = articles.first { (it["_id"] as Double).toLong() == id }

    @Suppress("UNCHECKED_CAST")
    private fun captions(id: Long) = (gallery(id)["images"] as List<Map<String, Any>>).map { it["title"] as String }

    @Before
    fun mainScreen() {
        // The 2 seconds of looper time get past the splash's 1000 ms delay before any link is
        // opened.
        controller = startAccepted()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))   // the splash
    }

    private fun open(id: Long): GalleryFragment {
        // The link goes through the same parser as real links, so changing the link format breaks
        // these tests.
        controller.get().onAppLinkClicked(AppLinkHandler().parse(Uri.parse("polandin://gallery/show/$id")))
        // One idle lets the fragment transaction commit, so findFragmentById can find the
        // fragment.
        shadowOf(Looper.getMainLooper()).idle()
        return fragment()
    }

    /**
     * The cast fails if R.id.content holds anything but a GalleryFragment.
     */
    private fun fragment() = controller.get().supportFragmentManager.findFragmentById(R.id.content) as GalleryFragment

    private fun shown(view: View) = view.visibility == View.VISIBLE

    /** The caption of the page on screen, once its image has loaded. */
    private fun shownCaption(pager: ViewPager): String? = (0 until pager.childCount).map { pager.getChildAt(it) }
        .firstOrNull { it.left == pager.scrollX }?.findViewById<TextView>(R.id.tvImageTitle)?.text?.toString()

    /** Replaces the stand-in with one serving the data set as [edit] changes it. */
    @Test
    fun showsTheFirstCaptionAndTitleAndPagingToTheThirdShowsItsNumber() {
        val binding = open(3002).viewBinding
        val captions = captions(3002)
        // The title loads asynchronously, so the test waits for it instead of reading it at once.
        assertTrue(idleUntil { binding.titleView.text.toString() == gallery(3002)["title"] })

        // Index 2 is the third page, so the footer should read 3 followed by the caption count.
        binding.viewPager.currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(binding.footerView))
        assertEquals("3 z ${captions.size}", binding.footerView.text.toString())
        // After 4 more seconds of looper time the footer is expected to be hidden again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertFalse(shown(binding.footerView))
        binding.viewPager.currentItem = 0
        // Paging back to index 0 and waiting for its caption checks that a loaded page shows the
        // right text.
        assertTrue(idleUntil { shownCaption(binding.viewPager) == captions[0] })
    }

    @Test
    fun aSecondGalleryOpenedInTheSameRunShowsItsOwnTitlePageCountAndPictures() {
        val first = open(3001).viewBinding
        assertTrue(idleUntil { shownCaption(first.viewPager) == captions(3001)[0] })
        // The second gallery opens after Back and must show its own title, page count and first
        // caption, not those of the first.
        controller.get().onBackPressed()

        val second = open(3002).viewBinding
        assertTrue(idleUntil { second.titleView.text.toString() == gallery(3002)["title"] })
        // The page count must equal the number of images in the data.
        assertEquals(captions(3002).size, second.viewPager.adapter!!.count)
        assertTrue(idleUntil { shownCaption(second.viewPager) == captions(3002)[0] })
    }

    @Test
    fun aTapTogglesTheToolbarAndTheInfoPanel() {
        val binding = open(3001).viewBinding
        // The test waits for a page view and the info panel before tapping, or getChildAt(0) could
        // be null.
        assertTrue(idleUntil { binding.viewPager.childCount > 0 && shown(binding.container) })

        // The first tap hides both the toolbar and the container; the second brings both back.
        binding.viewPager.getChildAt(0).performClick()
        assertFalse(shown(binding.toolbar) || shown(binding.container))
        binding.viewPager.getChildAt(0).performClick()
        assertTrue(shown(binding.toolbar) && shown(binding.container))
    }

    @Test
    fun shareSendsTheGallerysAddress() {
        val binding = open(3001).viewBinding
        assertTrue(idleUntil { shown(binding.container) })

        // The share item is clicked through the activity's options menu; false would mean the item
        // is missing.
        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.article_share))
        @Suppress("DEPRECATION")
        val send = shadowOf(controller.get()).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(
            (gallery(3001)["web_url"] as String).replace("{base}", "http://127.0.0.1:${standIn.server.port}"),
            send.getStringExtra(Intent.EXTRA_TEXT)
        )
    }

    @Test
    fun thePositionSurvivesRecreation() {
        val binding = open(3002).viewBinding
        assertTrue(idleUntil { binding.viewPager.adapter!!.count > 0 })
        // Set only after the adapter has pages; position 3 must come back after recreate.
        binding.viewPager.currentItem = 3

        controller.recreate()
        // The binding is read again from the new fragment, because the old one belongs to the
        // destroyed view.
        val recreated = fragment().viewBinding
        assertTrue(idleUntil { recreated.viewPager.adapter!!.count > 0 })
        assertEquals(3, recreated.viewPager.currentItem)
    }

    @Test
    fun anUnknownIdShowsTheErrorViewAndRetryAfterTheDataExistsShowsIt() {
        // Renumbering gallery 3001 in the served data makes a request for 3001 fail.
        standIn.serve { it.replace("\"_id\": 3001,", "\"_id\": 93001,") }
        val binding = open(3001).viewBinding
        assertTrue(idleUntil { shown(binding.errorState.root) })
        // The error view replaces the progress bar rather than showing alongside it.
        assertFalse(shown(binding.progressBar))

        // serve() without an edit is called before the retry click, so the retried request for
        // 3001 can succeed.
        standIn.serve()
        binding.errorState.button.performClick()
        assertTrue(idleUntil { binding.titleView.text.toString() == gallery(3001)["title"] })
        assertFalse(shown(binding.errorState.root))
    }

    @Test
    fun theConnectionReturningAfterAFailureReloads() {
        val binding = open(3003).viewBinding   // the stand-in answers 3003 with an error
        assertTrue(idleUntil { shown(binding.errorState.root) })

        // Removes the 403 error object from the served data, so the next request for 3003 can
        // succeed.
        standIn.serve { it.replace(Regex("\"error\": \\{\\s*\"code\": 403[^}]*\\},"), "") }
        val connectivity = controller.get().getSystemService(ConnectivityManager::class.java)!!
        val network = connectivity.activeNetwork!!
        // Calls onAvailable on every registered network callback, as the platform would when a
        // connection returns; no button is pressed.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network) }
        assertTrue(idleUntil { binding.titleView.text.toString() == gallery(3003)["title"] })
    }
}

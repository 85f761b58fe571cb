/*
 * Opens the article readers from the Read tab's home grid or its first category tab. It checks
 * which page they show, what each page's WebView loads, the loading and error states of each page,
 * link handling and sharing. mainScreen() runs before each test: it lets the splash pass and waits
 * until the home adapter has items. fragment() searches the activity's fragment tree through added
 * fragments, and the reader is whatever fragment fills R.id.content. swipe() feeds touch events
 * straight to the pages' RecyclerView, and the WebView client callbacks are called by hand in the
 * order a page load would make them.
 */
package app.media

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallery.GalleryFragment
import app.home.HomePageFragment
import com.google.android.material.tabs.TabLayout
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.data.pojo.MediaElement
import pl.zalsavan.polandin.ui.MainActivity
import testing.StandIn
import testing.idleUntil
import testing.startAccepted
import ui.category.CategoryFragment

/**
 * The article readers, opened by tapping an article on the Read tab of the main screen, with the
 * data of the API stand-in. The pages' WebViews render nothing here: their client's callbacks are
 * driven as a WebView would call them.
 */
@RunWith(RobolectricTestRunner::class)
class ArticleReaderTest {
    @get:Rule
    val standIn = StandIn()

    private lateinit var activity: MainActivity

    @Before
    fun mainScreen() {
        activity = startAccepted().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))   // the splash
        // The elvis binds tighter than the comparison, so a missing fragment or adapter counts as
        // zero items and the poll goes on.
        assertTrue(idleUntil { fragment<HomePageFragment>()?.adapter?.itemCount ?: 0 > 0 })
    }

    private fun fragments(fm: FragmentManager = activity.supportFragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + if (it.isAdded) fragments(it.childFragmentManager) else emptyList() }

    private inline fun <reified T : Fragment> fragment(): T? = fragments().filterIsInstance<T>().firstOrNull()

    private fun tap(list: RecyclerView, position: Int) {
        // Clicks the item's view, then runs a second of looper time so the fragment transaction
        // and the first layout finish.
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun reader() = activity.supportFragmentManager.findFragmentById(R.id.content) as ArticleFragment

    private fun pages() = reader().requireView().findViewById<RecyclerView>(R.id.rvArticles)!!

    /**
     * With full-width pages, the first completely visible position is the page on screen.
     * Mid-scroll there may be none, which gives RecyclerView.NO_POSITION.
     */
    private fun shownPosition() = (pages().layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()

    private fun shownPage(): View = pages().findViewHolderForAdapterPosition(shownPosition())!!.itemView

    /** A slow drag of one page width to the left, as a finger would: the pages follow it and it ends on the next. */
    private fun swipe() {
        val list = pages()
        // The slop is subtracted in every move because the scroll starts only once the finger has
        // passed it. That way the list itself travels a full page width.
        val slop = ViewConfiguration.get(list.context).scaledTouchSlop
        val y = list.height / 2f
        val start = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float, at: Long) =
            MotionEvent.obtain(start, start + at, action, x, y, 0).also { list.dispatchTouchEvent(it); it.recycle() }
        touch(MotionEvent.ACTION_DOWN, list.width - 1f, 0)
        // Worked through with a 1000 px list and an 8 px slop: down at 999, first move at 999 - 8
        // - 100 = 891, tenth move at -9, one step every 100 ms.
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, list.width - 1f - slop - list.width * step / 10f, step * 100L)
        // The lift comes at the last move's spot, a second after it, so it adds no further travel
        // and the pager settles by position.
        touch(MotionEvent.ACTION_UP, list.width - 1f - slop - list.width, 2000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun homeArticles(): List<MediaElement> = fragment<HomePageFragment>()!!.adapter.items

    private fun openCategoryReader(position: Int): MediaElement {
        activity.findViewById<TabLayout>(R.id.tabs)!!.getTabAt(1)!!.view.performClick()
        lateinit var grid: RecyclerView
        assertTrue(idleUntil {
            // Category id 1 is the tab at index 1, the first after Home. The poll waits until that
            // category's grid has laid out the wanted position.
            val category = fragments().filterIsInstance<CategoryFragment>().firstOrNull { it.categoryId == 1L && it.view != null }
            // The elvis returns false from the poll while the category fragment or its binding is
            // absent.
            grid = category?.viewBinding?.recyclerView ?: return@idleUntil false
            grid.findViewHolderForAdapterPosition(position) != null
        })
        // The grid is paged, so the article is taken from the adapter's current PagedList at the
        // same position that gets tapped.
        val article = (grid.adapter as androidx.paging.PagedListAdapter<*, *>).currentList!![position] as MediaElement
        tap(grid, position)
        return article
    }

    /**
     * A main-frame GET with a user gesture, built by hand to pass to shouldOverrideUrlLoading.
     */
    private fun request(link: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(link)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun homeReaderOpensAtTheTappedArticleAndSwipingShowsTheNext() {
        val articles = homeArticles()
        tap(fragment<HomePageFragment>()!!.viewBinding.recyclerView, 1)

        assertTrue(reader() is MediaFeedFragment)
        // The reader opens on the tapped position of the same list, 1, not on the list's first
        // page.
        assertEquals(1, shownPosition())
        val web = shownPage().findViewById<WebView>(R.id.articleWebView)!!
        // Each page loads the article's web_url with the mobile=1 query added.
        assertEquals("${articles[1].web_url}?mobile=1", shadowOf(web).lastLoadedUrl)
        swipe()
        assertEquals(2, shownPosition())
        assertEquals("${articles[2].web_url}?mobile=1", shadowOf(shownPage().findViewById<WebView>(R.id.articleWebView)!!).lastLoadedUrl)
        // articleId follows the page on screen after the swipe.
        assertEquals(articles[2].id, reader().articleId)
    }

    @Test
    fun aPageShowsTheShimmerUntilItFinishesAndTheErrorViewWithRetryWhenItFails() {
        tap(fragment<HomePageFragment>()!!.viewBinding.recyclerView, 0)
        val page = shownPage()
        val web = page.findViewById<WebView>(R.id.articleWebView)!!
        val client = shadowOf(web).webViewClient
        val shimmer = page.findViewById<View>(R.id.loadingView)!!
        val error = page.findViewById<View>(R.id.errorView)!!
        val url = shadowOf(web).lastLoadedUrl

        // Started, then error, then finished is what a failed load produces. The page must keep
        // its error state through onPageFinished.
        client.onPageStarted(web, url, null)
        assertEquals(listOf(true, false, false), listOf(shimmer.isShown, web.isShown, error.isShown))
        @Suppress("DEPRECATION")
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", url)
        client.onPageFinished(web, url)
        assertEquals(listOf(false, false, true), listOf(shimmer.isShown, web.isShown, error.isShown))

        // Blanking the WebView first makes the next assert show that retry reloaded the page's
        // url, rather than the old value simply remaining.
        web.loadUrl("about:blank")
        error.findViewById<View>(R.id.btnRetry)!!.performClick()
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        client.onPageStarted(web, url, null)
        client.onPageFinished(web, url)
        // A clean start followed by a finish hides the shimmer and shows the WebView.
        assertEquals(listOf(false, true, false), listOf(shimmer.isShown, web.isShown, error.isShown))
    }

    @Test
    fun categoryReaderPagesOnIntoTheSecondPage() {
        openCategoryReader(0)
        assertTrue(reader() is CategoryMediaFragment)
        assertEquals(0, shownPosition())
        // Twenty swipes move from position 0 to 20, past the end of the first page of 20, so the
        // next page must load while the reader pages on.
        repeat(20) { swipe() }

        assertEquals(20, shownPosition())
        val first = (reader() as CategoryMediaFragment).adapter.getMediaAt(20)!!
        assertEquals(121L, first.id)   // the first of the second page of 20
        assertEquals("${first.web_url}?mobile=1", shadowOf(shownPage().findViewById<WebView>(R.id.articleWebView)!!).lastLoadedUrl)
    }

    @Test
    fun linksInAPageOpenTheGalleryOrACustomTab() {
        val article = openCategoryReader(0)
        val web = shownPage().findViewById<WebView>(R.id.articleWebView)!!
        val client = shadowOf(web).webViewClient

        // A link to another web page on the article's host is not loaded in the page; it goes out
        // as an ACTION_VIEW intent.
        val other = "${article.web_url!!.substringBefore("/web/")}/web/categories/1"
        assertTrue(client.shouldOverrideUrlLoading(web, request(other)))
        val tab = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals(other, tab.dataString)

        val galleryLink = Regex("polandin://gallery/show/\\d+").find(URL(article.web_url).readText())!!.value
        assertTrue(client.shouldOverrideUrlLoading(web, request(galleryLink)))
        shadowOf(Looper.getMainLooper()).idle()
        val gallery = activity.supportFragmentManager.findFragmentById(R.id.content) as GalleryFragment
        // The gallery opens with the id taken from the link's last path segment.
        assertEquals(galleryLink.substringAfterLast('/').toLong(), gallery.requireArguments().getLong(GalleryFragment.GALLERY_ID_EXTRA))
    }

    @Test
    fun shareSendsTheArticlesAddress() {
        val article = homeArticles()[0]
        tap(fragment<HomePageFragment>()!!.viewBinding.recyclerView, 0)

        // The share item in the options menu starts a chooser. The chooser wraps an ACTION_SEND
        // intent whose text is the shown article's web_url.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.article_share))
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(article.web_url, send.getStringExtra(Intent.EXTRA_TEXT))
    }
}

/*
 * Tests a category page in the read tab, using the News category with articles 101 to 145. The
 * tests cover paging by scrolling, a failed next page with its retry row, pull to refresh, a
 * failed first page that reloads when the network callback reports a connection, and a tap that
 * opens the article reader. open() starts the activity with the regulations accepted and waits for
 * the tab strip of the ReadTabFragment inside MainFragment. It then clicks a tab and waits for the
 * matching CategoryFragment to have a view. settle() advances the main looper's clock further on
 * every poll, so work posted with a delay gets to run.
 */
package ui.category

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.main.MainFragment
import app.main.ReadTabFragment
import app.media.ArticleFragment
import app.media.CategoryMediaFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetwork
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.ui.MainActivity
import testing.StandIn
import testing.idleUntil
import testing.startAccepted

/** A category page of the read tab, from the start: the stand-in's News has 45 articles (101..145). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measures as on a device: the readers set precomputed text
class CategoryPageTest {
    @get:Rule
    val standIn = StandIn()
    private lateinit var activity: MainActivity

    /** Waits while the main looper's clock runs (the splash, layout and animations wait on it). */
    private fun settle(condition: () -> Boolean) = assertTrue(idleUntil {
        // Each poll advances the clock by 20 ms on top of idleUntil's own 10 ms step, so delayed
        // work runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        condition()
    })

    /** Starts the app, waits for the tabs while the server is up and opens the tab at [index]. */
    private fun open(index: Int, beforeSelecting: () -> Unit = {}): CategoryFragment {
        activity = startAccepted().get()
        var tab: ReadTabFragment? = null
        settle {
            // The tab fragment is looked up again on every poll, since it only exists after the
            // splash and MainFragment have appeared.
            tab = activity.supportFragmentManager.findFragmentByTag(MainFragment.MAIN_FRAGMENT_TAG)
                ?.childFragmentManager?.findFragmentByTag(ReadTabFragment.TAG) as ReadTabFragment?
            tab?.view != null && tab!!.binding.tabs.tabCount > index
        }
        // This runs after the tabs have loaded but before the tab is chosen, so it can change the
        // server's state for that page's first request.
        beforeSelecting()
        tab!!.binding.tabs.getTabAt(index)!!.view.performClick()
        settle { tab!!.binding.pager.currentItem == index }
        // The tab index is used directly as the category id, so open(1) reaches category 1.
        val categoryId = index.toLong() // the stand-in's categories are 1..5, in tab order
        var page: CategoryFragment? = null
        settle {
            // The pager's fragments live in the tab's child fragment manager and several can exist
            // at once, so the page is picked by its category id and an attached view.
            page = tab!!.childFragmentManager.fragments.firstOrNull { it is CategoryFragment && it.categoryId == categoryId && it.view != null } as CategoryFragment?
            page != null
        }
        return page!!
    }

    /**
     * Before the first page arrives, currentList may be null, and the list of ids is then empty;
     * every item is required to be non-null.
     */
    private fun ids(page: CategoryFragment) = page.itemsAdapter.currentList.orEmpty().map { it!!.id }

    /**
     * Scrolling to the last adapter position is how the tests make the page request its next set
     * of items.
     */
    private fun scrollToEnd(page: CategoryFragment) =
        page.viewBinding.recyclerView.scrollToPosition(page.itemsAdapter.itemCount - 1)


    /**
     * Pulls [layout] to refresh: it shows its spinner and tells its listener, as at the end of a
     * drag (Robolectric does not end the spinner's animation, which tells the listener on a device).
     */
    private fun pull(layout: SwipeRefreshLayout) {
        // getDeclaredField throws if SwipeRefreshLayout has no field by that name, and the cast
        // fails if no listener was set.
        layout.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun scrollingLoadsEveryPageInOrderAndStopsAtTheEnd() {
        val page = open(1)
        // The first page holds 20 items.
        settle { ids(page).size == 20 }
        assertEquals(1, page.itemsAdapter.getItemViewType(0))
        // Pages hold 20 items: the second scroll brings the list to 40, and the third adds the
        // last 5 of 45.
        for (size in listOf(40, 45)) {
            scrollToEnd(page)
            settle { ids(page).size == size }
        }
        // A scroll past the end must not start another request: the notice row goes away and no
        // items are added.
        scrollToEnd(page)
        settle { !page.itemsAdapter.hasNotice() }
        // The looper runs 50 more times so that any extra load has a chance to appear before the
        // final counts are taken.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(5) }
        // The ids must be in order with no duplicates, and an itemCount of 45 shows that no extra
        // row follows the items.
        assertEquals((101L..145L).toList(), ids(page))
        assertEquals(45, page.itemsAdapter.itemCount)
    }

    @Test
    fun aFailedNextPageShowsTheRetryRowAndItsButtonLoadsIt() {
        val page = open(1)
        settle { ids(page).size == 20 }
        // The server is stopped only after page one has arrived, so only the next page fails.
        standIn.server.stop()
        scrollToEnd(page)
        val grid = page.viewBinding.recyclerView
        settle {
            // Position 20 is the row just after the 20 items; the scroll is repeated on each poll
            // so that its view holder is bound once the row appears.
            grid.scrollToPosition(20)
            grid.findViewHolderForAdapterPosition(20)?.itemView?.findViewById<View>(R.id.containerRetry)?.isShown == true
        }
        // 21 is the 20 items plus the retry row.
        assertEquals(21, page.itemsAdapter.itemCount)
        standIn.serve()
        grid.findViewHolderForAdapterPosition(20)!!.itemView.findViewById<View>(R.id.containerRetry)!!.performClick()
        settle { ids(page).size == 40 }
        // Retry must load page two, ids 121 to 140, appended after the first page.
        assertEquals((101L..140L).toList(), ids(page))
    }

    @Test
    fun pullToRefreshStartsAgainFromPageOne() {
        val page = open(1)
        settle { ids(page).size == 20 }
        scrollToEnd(page)
        settle { ids(page).size == 40 }
        pull(page.viewBinding.refreshLayout)
        // The refresh must replace the 40 items with page one alone and stop the spinner.
        settle { ids(page).size == 20 && !page.viewBinding.refreshLayout.isRefreshing }
        assertEquals((101L..120L).toList(), ids(page))
    }

    @Test
    fun aFailedFirstPageShowsTheErrorAndIsRetriedWhenTheConnectionReturns() {
        // Sport (tab 4) is built only when chosen: the server goes down after the tabs load.
        val page = open(4) { standIn.server.stop() }
        // The first load failed, so the error view shows and the grid stays hidden.
        settle { page.viewBinding.error.root.visibility == View.VISIBLE }
        assertEquals(View.GONE, page.viewBinding.recyclerView.visibility)
        standIn.serve()
        // Robolectric produces no connectivity events, so the shadow's registered network
        // callbacks are called with a new Network to imitate the connection coming back.
        val connectivity = shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        connectivity.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        settle { ids(page).isNotEmpty() && page.viewBinding.recyclerView.visibility == View.VISIBLE }
        assertEquals(View.GONE, page.viewBinding.error.root.visibility)
        // The notice row must be gone as well, so only items remain.
        assertFalse(page.itemsAdapter.hasNotice())
    }

    @Test
    fun tappingAnArticleOpensTheCategoryReaderWithBothIds() {
        val page = open(1)
        val grid = page.viewBinding.recyclerView
        // Position 1 holds the second article, id 102.
        settle { grid.findViewHolderForAdapterPosition(1) != null }
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        settle { activity.supportFragmentManager.findFragmentById(R.id.content) is CategoryMediaFragment }
        // The reader must receive both the category id and the article id as fragment arguments.
        val arguments = activity.supportFragmentManager.findFragmentById(R.id.content)!!.requireArguments()
        assertEquals(1L, arguments.getLong("intent_extra_category_id"))
        assertEquals(102L, arguments.getLong(ArticleFragment.ARTICLE_ID_EXTRA))
    }
}

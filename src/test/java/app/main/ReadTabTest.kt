package app.main

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import app.home.HomePageFragment
import app.media.ArticleFragment
import app.media.MediaFeedFragment
import java.time.Duration
import org.junit.Assert.assertEquals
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

/** The read tab from the start (regulations accepted): its category tabs and the home page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measures as on a device: the readers set precomputed text
class ReadTabTest {
    @get:Rule
    val standIn = StandIn()
    private lateinit var activity: MainActivity

    /** The stand-in's latest articles, newest first, as the home page lists them. */
    private val latest = listOf(3001L, 3002, 3003, 2005, 2006, 2001, 2002, 2003, 2004, 101, 102, 103)

    /** Waits while the main looper's clock runs (the splash and layout wait on it). */
    private fun settle(condition: () -> Boolean) = assertTrue(idleUntil {
        // Advancing the clock 20 ms on each poll lets delayed main-thread callbacks come due and
        // run between checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        condition()
    })

    private fun start(): ReadTabFragment {
        activity = startAccepted().get()
        var tab: ReadTabFragment? = null
        settle {
            // The Read tab lives in the child fragment manager of the main fragment, so both
            // lookups are needed. Either can be null until the activity has attached them.
            tab = activity.supportFragmentManager.findFragmentByTag(MainFragment.MAIN_FRAGMENT_TAG)
                ?.childFragmentManager?.findFragmentByTag(ReadTabFragment.TAG) as ReadTabFragment?
            tab?.view != null
        }
        // settle asserted that tab had a view, so it is set by the time this line runs.
        return tab!!
    }

    private fun home(tab: ReadTabFragment): HomePageFragment {
        settle { tab.childFragmentManager.fragments.any { it is HomePageFragment && it.view != null } }
        val home = tab.childFragmentManager.fragments.first { it is HomePageFragment } as HomePageFragment
        // A view holder at position 1 means the header at 0 and at least one ordinary item are
        // laid out. The tests that read or tap position 1 depend on this.
        settle { home.viewBinding.recyclerView.findViewHolderForAdapterPosition(1) != null }
        return home
    }


    @Test
    fun theTabsAreHomeThenTheCategories() {
        val tab = start()
        // Waits because the tab row stays empty until the categories arrive, as the failure test
        // shows with its count of 0.
        settle { tab.binding.tabs.tabCount > 0 }
        val titles = (0 until tab.binding.tabs.tabCount).map { (tab.binding.tabs.getTabAt(it)!!.customView as TextView).text.toString() }
        assertEquals(listOf("Home", "News", "Business", "Culture", "Sport", "Video"), titles)
        assertTrue((tab.binding.tabs.getTabAt(0)!!.customView as TextView).isSelected)
    }

    @Test
    fun homeListsTheLatestArticlesWithTheFirstAsHeader() {
        val home = home(start())
        assertEquals(latest, home.adapter.items.map { it.id })
        val grid = home.viewBinding.recyclerView
        val columns = (grid.layoutManager as GridLayoutManager).spanCount
        // The header at position 0 spans every column: its span size equals spanCount, whatever
        // the column count is.
        assertEquals(columns, (grid.layoutManager as GridLayoutManager).spanSizeLookup.getSpanSize(0))
        val header = grid.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Inside the new Baltic port terminal", header.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        val item = grid.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(home.adapter.items[1].title, item.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        // The item at position 1 is 3002 in latest, and it shows its category's name under the
        // title.
        assertEquals("Culture", item.findViewById<TextView>(R.id.tvCategoryName)!!.text.toString())
    }

    @Test
    fun categoriesFailThenRetryShowsTheTabs() {
        // Stopping the server before start makes the first categories request fail.
        standIn.server.stop()
        val tab = start()
        settle { tab.binding.error.root.visibility == View.VISIBLE }
        assertEquals(0, tab.binding.tabs.tabCount)
        standIn.serve()
        tab.binding.error.retryButton.performClick()
        // Six tabs are Home plus the five categories of the first test.
        settle { tab.binding.tabs.tabCount == 6 }
        assertEquals(View.GONE, tab.binding.error.root.visibility)
        assertEquals(latest, home(tab).adapter.items.map { it.id })
    }

    @Test
    fun aFailedReloadShowsTheErrorThenRetryShowsTheArticles() {
        val home = home(start())
        standIn.server.stop()
        home.loadCategories() // what pull to refresh does
        settle { home.viewBinding.error.root.visibility == View.VISIBLE }
        // The error view replaces the grid rather than sitting over it.
        assertEquals(View.GONE, home.viewBinding.recyclerView.visibility)
        standIn.serve()
        home.viewBinding.error.retryButton.performClick()
        settle { home.viewBinding.recyclerView.visibility == View.VISIBLE }
        assertEquals(View.GONE, home.viewBinding.error.root.visibility)
        assertEquals(latest, home.adapter.items.map { it.id })
    }

    @Test
    fun theConnectionComingBackReloadsAFailedHome() {
        val home = home(start())
        standIn.server.stop()
        home.loadCategories()
        settle { home.viewBinding.error.root.visibility == View.VISIBLE }
        standIn.serve()
        val connectivity = shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // Calling onAvailable on every registered network callback stands for the connection
        // coming back. The failed home reloads without a tap on retry.
        connectivity.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        settle { home.viewBinding.recyclerView.visibility == View.VISIBLE }
        assertEquals(latest, home.adapter.items.map { it.id })
    }

    @Test
    fun tappingAnArticleOpensTheHomeReaderWithItsId() {
        val home = home(start())
        home.viewBinding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        settle { activity.supportFragmentManager.findFragmentById(R.id.content) is MediaFeedFragment }
        val reader = activity.supportFragmentManager.findFragmentById(R.id.content)!!
        // Position 1 of latest is 3002, so the argument shows the reader opened at the tapped
        // article rather than at the header.
        assertEquals(3002L, reader.requireArguments().getLong(ArticleFragment.ARTICLE_ID_EXTRA))
    }
}

/*
 * Tests the Watch tab of MainActivity, with the regulations accepted before each test. The tests
 * cover the title of the first EPG entry, the fallback title for an empty EPG, and the video grid
 * growing as it is scrolled. They also cover a tap that opens a video's details and stops the live
 * player until back returns, casting of the live channel, and fullscreen hiding the bottom menu.
 * openWatch() waits for the Watch button, clicks it and waits for the EPG subtitle view. The
 * expected values are read from the same api.json the server serves.
 */
package ui.live

import android.preference.PreferenceManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.main.MainFragment
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.framework.CastContext
import com.squareup.moshi.Moshi
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.ui.MainActivity
import testing.StandIn
import testing.idleUntil
import video.playback.VideoDetailsFragment

/**
 * The Watch tab: live player, EPG line and the paged grid of videos.
 */
@RunWith(RobolectricTestRunner::class)
class LiveTest {
    @get:Rule
    val standIn = StandIn()

    @Suppress("UNCHECKED_CAST")
    private val data = Moshi.Builder().build().adapter(Map::class.java).fromJson(File("stubs/data/api.json").readText())!!

    @Before
    fun acceptRegulations() {
        // commit() writes synchronously, so the flag is stored before any activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putBoolean("ACCEPTED_REGULATIONS", true).commit()
    }

    private fun openWatch(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The Watch button appears only after the start-up screens, so the test waits for it.
        assertTrue(idleUntil { activity.findViewById<android.view.View>(R.id.clWatch) != null })
        activity.findViewById<android.view.View>(R.id.clWatch)!!.performClick()
        assertTrue(idleUntil { activity.findViewById<TextView>(R.id.epgSubtitle) != null })
        return activity
    }

    private fun grid(activity: MainActivity) = activity.findViewById<RecyclerView>(R.id.recyclerView)!!

    @Test
    fun watchShowsTheFirstEpgTitleAndLoadsTheVideosPageByPage() {
        val activity = openWatch()
        @Suppress("UNCHECKED_CAST")
        val firstEpgTitle = (data["epg"] as List<Map<String, Any>>)[0]["title"]
        assertTrue(idleUntil { activity.findViewById<TextView>(R.id.epgSubtitle)!!.text.toString() == firstEpgTitle })
        val adapter = grid(activity).adapter!!
        // At least 20 videos at first, and at least 26 after scrolling to the end, show that a
        // further page was fetched.
        assertTrue(idleUntil { adapter.itemCount >= 20 })
        grid(activity).scrollToPosition(adapter.itemCount - 1)
        assertTrue(idleUntil { adapter.itemCount >= 26 })
    }

    @Test
    fun anEmptyEpgShowsTheDefaultTitle() {
        // The regex replaces everything from "epg": [ up to the first closing bracket that starts
        // a line with one space of indent, leaving an empty array. It therefore depends on how the
        // data file is formatted.
        standIn.serve { it.replace(Regex("\"epg\": \\[.*?\n \\]", RegexOption.DOT_MATCHES_ALL), "\"epg\": []") }
        val activity = openWatch()
        assertTrue(idleUntil {
            activity.findViewById<TextView>(R.id.epgSubtitle)!!.text.toString() == activity.getString(R.string.default_epg_title)
        })
    }

    /**
     * The live PlayerFragment is nested two levels down: first the child of MainFragment tagged
     * LiveTransmissionFragment.TAG, then that fragment's videoContainer.
     */
    private fun livePlayer(activity: MainActivity) = ((activity.supportFragmentManager.findFragmentById(R.id.content) as MainFragment)
        .childFragmentManager.findFragmentByTag(LiveTransmissionFragment.TAG)!!
        .childFragmentManager.findFragmentById(R.id.videoContainer) as PlayerFragment).playbackController

    @Test
    fun aTapOnAVideoOpensItsDetailsAndStopsTheLivePlayerUntilWatchShowsAgain() {
        val activity = openWatch()
        val live = livePlayer(activity)
        assertTrue(idleUntil { live.exoPlayer?.isPlaying == true })
        val grid = grid(activity)
        assertTrue(idleUntil { grid.adapter!!.itemCount > 0 && grid.findViewHolderForAdapterPosition(0) != null })
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentById(R.id.content) is VideoDetailsFragment })
        // The expected article is the playable one with the latest release_date, which the test
        // takes to be the one the grid shows first.
        val playable = (data["articles"] as List<Map<String, Any>>).filter { it["playable"] == true }
            .maxByOrNull { (it["release_date"] as Number).toLong() }!!
        assertEquals((playable["_id"] as Number).toLong(),
            activity.supportFragmentManager.findFragmentById(R.id.content)!!.requireArguments().getLong("ARGS_ARTICLE_ID"))
        // The live player must not be playing while the details screen covers it.
        assertFalse(live.exoPlayer?.isPlaying == true)

        activity.onBackPressed()
        // The live player is looked up anew after back, not read through the earlier live
        // reference.
        assertTrue(idleUntil { livePlayer(activity).exoPlayer?.isPlaying == true })
    }

    @Test
    fun theLiveChannelCastsAsALiveStream() {
        val activity = openWatch()
        assertTrue(idleUntil { livePlayer(activity).exoPlayer?.currentMediaItem != null })
        val sessions = CastContext.getSharedInstance(activity).sessionManager
        sessions.selectDevice()
        // The session is ended in finally so that a failed assertion does not leave it open.
        try {
            val cast = sessions.currentCastSession!!.remoteMediaClient.mediaInfo!!
            // The cast content must be the HLS master playlist under /media/hls/900/ on the port
            // of the running server.
            assertEquals("http://127.0.0.1:${standIn.server.port}/media/hls/900/master.m3u8", cast.contentId)
            assertEquals(MediaInfo.STREAM_TYPE_LIVE, cast.streamType)
        } finally {
            sessions.endCurrentSession(true)
        }
    }

    @Test
    fun fullscreenHidesTheBottomMenuAndBackShowsIt() {
        val activity = openWatch()
        val bottomMenu = activity.findViewById<android.view.View>(R.id.bottomMenu)!!
        assertTrue(idleUntil { activity.findViewById<android.view.View>(R.id.tvp_player_fullscreen_view) != null })
        activity.findViewById<android.view.View>(R.id.tvp_player_fullscreen_view)!!.performClick()
        assertTrue(idleUntil { bottomMenu.visibility == android.view.View.GONE })
        // Back in fullscreen must leave fullscreen and show the menu again, not leave the tab.
        activity.onBackPressed()
        assertTrue(idleUntil { bottomMenu.visibility == android.view.View.VISIBLE })
    }
}

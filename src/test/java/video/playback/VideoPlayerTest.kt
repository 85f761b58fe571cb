/*
 * Tests video details and playback for items of the served data: the title and lead, the HLS
 * source with its subtitles, and the MP4 fallback. It also covers error codes with their retry
 * paths, a pause and resume, and recreation in fullscreen. open() starts the activity with the
 * regulations accepted and calls openVideo on it. The helpers then reach the VideoDetailsFragment
 * in the content container and the PlayerFragment inside it. uri() reads the media item the
 * ExoPlayer was given, which is null until one is set. Tests that need other data edit the
 * api.json text through StandIn.serve.
 */
package video.playback

import android.view.View
import android.view.WindowManager
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.ui.MainActivity
import testing.StandIn
import testing.idleUntil
import testing.startAccepted

/**
 * Video details and the video player, reached as the app reaches them (the navigator's
 * openVideo), on the stand-in's videos.
 */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {
    @get:Rule
    val standIn = StandIn()

    /**
     * The controller is kept so that lifecycle steps such as pause, resume and recreate can be
     * driven. activity reads through it on every use, so after recreate it returns the new
     * instance.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    private fun open(id: Long) {
        controller = startAccepted()
        activity.openVideo(id)
    }

    private fun details() = activity.supportFragmentManager.findFragmentById(R.id.content) as VideoDetailsFragment
    private fun player() = details().childFragmentManager.findFragmentById(R.id.videoContainer) as PlayerFragment
    /**
     * Null at any step means no media item has been set yet, which the error tests assert.
     */
    private fun uri() = player().playbackController.exoPlayer?.currentMediaItem?.localConfiguration?.uri?.toString()
    private fun view(id: Int) = activity.findViewById<View>(id)!!
    private fun text(id: Int) = activity.findViewById<TextView>(id)!!.text.toString()
    /**
     * Media URLs are expected next to the API: the server's baseUrl with its trailing api/
     * removed, plus the path.
     */
    private fun media(path: String) = standIn.server.baseUrl.removeSuffix("api/") + path

    @Test
    fun showsTitleAndLeadAndHandsThePlayerTheHlsSourceWithItsSubtitles() {
        open(2001)
        assertTrue(idleUntil { uri() != null })
        assertEquals("The week in review", text(R.id.tvVideoTitle))
        assertEquals("The week in review. A short lead for item 2001.", text(R.id.tvVideoDescription))
        assertEquals(media("media/hls/2001/master.m3u8"), uri())
        val subtitles = player().playbackController.exoPlayer!!.currentMediaItem!!.localConfiguration!!.subtitleConfigurations
        // Exactly one subtitle configuration is expected, the TTML file of item 2001.
        assertEquals(listOf(media("media/subtitles/2001.ttml")), subtitles.map { it.uri.toString() })
    }

    @Test
    fun withoutHlsOrDashTheMp4OfTheHighestBitrateIsPlayed() {
        open(2005)
        assertTrue(idleUntil { uri() != null })
        // Of the MP4 files, 720.mp4 is the one expected to play, as the highest bitrate.
        assertEquals(media("media/mp4/2005/720.mp4"), uri())
    }

    @Test
    fun aVideoWithoutFormatsShowsCode1000003() {
        open(2003)
        assertTrue(idleUntil { view(R.id.error_root).visibility == View.VISIBLE })
        // The code is compared through the formatted string resource, so the wording of the format
        // does not matter.
        assertEquals(activity.getString(R.string.tvp_player_f_error_code, 1000003), text(R.id.error_code))
        assertEquals(null, uri())
    }

    @Test
    fun aFailingTokenizerShowsTheErrorAndRetryAfterItRecoversPlays() {
        // The same data, but 2001's tokenizer answers 404.
        standIn.serve { it.replace("{base}/api/tokenizer/2001", "{base}/api/tokenizer/0") }
        open(2001)
        assertTrue(idleUntil { view(R.id.error_root).visibility == View.VISIBLE })
        // A failed tokenizer request must show code 1000001 with the check-connection message, and
        // no media item is set.
        assertEquals(activity.getString(R.string.tvp_player_f_error_code, 1000001), text(R.id.error_code))
        assertEquals(activity.getString(R.string.check_connection), text(R.id.error_message))
        assertEquals(null, uri())

        // Serving the unedited data restores the tokenizer, so the refresh button must then load
        // the HLS source and hide the error.
        standIn.serve()
        view(R.id.btn_refresh).performClick()
        assertTrue(idleUntil { uri() != null })
        assertEquals(media("media/hls/2001/master.m3u8"), uri())
        assertEquals(View.GONE, view(R.id.error_root).visibility)
    }

    @Test
    fun aStreamThatFailsShowsThePlayersErrorAndARetryThatPlaysHidesIt() {
        // The same data, but 2005's MP4 files name an item the stand-in doesn't have (404), until
        // 2006 is served under that id.
        val missing = { data: String -> data.replace("{base}/media/mp4/2005/", "{base}/media/mp4/92005/") }
        standIn.serve(missing)
        open(2005)
        assertTrue(idleUntil { view(R.id.error_root).visibility == View.VISIBLE })
        // A stream that fails to load must show code 2004, unlike the 1000001 shown for a failed
        // tokenizer.
        assertEquals(activity.getString(R.string.tvp_player_f_error_code, 2004), text(R.id.error_code))

        // Renumbering item 2006 to 92005 makes the moved MP4 paths resolve, so the retry must now
        // play.
        standIn.serve { missing(it).replace("\"_id\": 2006,", "\"_id\": 92005,") }
        // This retry button belongs to the player view's error layer, not to the refresh button
        // used for a failed tokenizer.
        player().playerView.errorLayer.binding.retryButton.performClick()
        assertTrue(idleUntil { player().playbackController.exoPlayer?.isPlaying == true })
        assertEquals(View.GONE, view(R.id.error_root).visibility)
    }

    @Test
    fun afterPauseAndResumeThePlayerViewShowsThePlayerAgain() {
        open(2001)
        assertTrue(idleUntil { uri() != null })
        // After the activity is paused and resumed, the PlayerView must hold the same ExoPlayer as
        // the controller.
        controller.pause().resume()
        assertSame(player().playbackController.exoPlayer, player().playerView.player)
    }

    @Test
    fun fullscreenSurvivesRecreationAndBackRestoresTheDetails() {
        open(2001)
        assertTrue(idleUntil { uri() != null })
        view(R.id.tvp_player_fullscreen_view).performClick()
        // Fullscreen hides the details group and sets the window's FLAG_FULLSCREEN.
        assertEquals(View.GONE, view(R.id.fullscreenGroup).visibility)
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)

        // recreate() builds a new activity, and the fullscreen state must come back with it.
        controller.recreate()
        assertTrue(idleUntil { uri() != null })
        assertEquals(View.GONE, view(R.id.fullscreenGroup).visibility)

        // Back in fullscreen must return to the details and clear the flag without leaving the
        // video.
        activity.onBackPressed()
        assertEquals(View.VISIBLE, view(R.id.fullscreenGroup).visibility)
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == 0)
        assertEquals("The week in review", text(R.id.tvVideoTitle))
    }
}

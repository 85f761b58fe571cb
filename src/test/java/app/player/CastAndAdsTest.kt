/*
 * Checks the player's ads and cast paths. It covers which videos get an ads loader and VAST tag,
 * whether leaving a video releases its players, and whether the cast session listener follows the
 * fragment's start and stop. It also covers how playback moves between the local ExoPlayer and the
 * cast device. open() starts the main screen and opens a video as the navigator does, and player()
 * then finds the PlayerFragment inside the video details screen. Most tests wait on the content
 * duration or the playing state before asserting, because media items load asynchronously.
 */
package app.player

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.video.Mp4VideoFormat
import com.google.android.exoplayer2.Timeline
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.SessionManager
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.ui.MainActivity
import testing.StandIn
import testing.idleUntil
import testing.startAccepted
import video.playback.PlayerFragment
import video.playback.VideoDetailsFragment

/**
 * The player's ads and cast paths with their stand-ins (no ad served; one cast device, whose
 * session the test starts and ends), on videos reached as the app reaches them (the navigator's
 * openVideo).
 */
@RunWith(RobolectricTestRunner::class)
class CastAndAdsTest {
    @get:Rule
    val standIn = StandIn()

    /**
     * Kept as a controller rather than an activity, so tests can step the lifecycle with pause(),
     * stop() and start().
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    private fun open(id: Long) {
        controller = startAccepted()
        activity.openVideo(id)
    }

    private fun player() = (activity.supportFragmentManager.findFragmentById(R.id.content) as VideoDetailsFragment)
        .childFragmentManager.findFragmentById(R.id.videoContainer) as PlayerFragment
    private fun duration() = player().playbackController.exoPlayer?.duration
    /**
     * Media paths sit beside the API, not under it. A base url ending in api/ loses that suffix,
     * so media("media/vast/2002.xml") names the file at the server root.
     */
    private fun media(path: String) = standIn.server.baseUrl.removeSuffix("api/") + path

    /** A session a failed test left on would make the next test's player a cast player. */
    @After
    fun endCastSession() = CastContext.getSharedInstance(RuntimeEnvironment.getApplication()).sessionManager.endCurrentSession(true)

    /** The session listeners the cast stand-in holds. */
    private fun sessionListeners() = SessionManager::class.java.getDeclaredField("listeners")
        .apply { isAccessible = true }.get(CastContext.getSharedInstance(activity).sessionManager) as Set<*>

    @Test
    fun aVideoWithAdsReachesTheAdsLoaderWithItsVastUrlAndPlaysItsContent() {
        open(2002)
        // The ads source publishes the content's timeline only once the loader has handed it an
        // ad state.
        assertTrue(idleUntil { duration() == 126_000L })
        val playback = player().playbackController
        val exo = playback.exoPlayer!!
        assertEquals(media("media/vast/2002.xml"), exo.currentMediaItem!!.localConfiguration!!.adsConfiguration!!.adTagUri.toString())
        assertNotNull(playback.adsLoader)
        // The timeline has no ad groups because no ad is served, so the content plays straight
        // away.
        assertEquals(0, exo.currentTimeline.getPeriod(0, Timeline.Period()).adGroupCount)
        assertFalse(exo.isPlayingAd)
        // The ads loader's container view has been placed inside the player view's ad view group.
        assertSame(player().playerView.adViewGroup, playback.adViewHolder.adContainer.parent)
    }

    @Test
    fun leavingTheVideoReleasesTheAdsLoaderAndThePlayer() {
        open(2002)
        assertTrue(idleUntil { duration() == 126_000L })
        val playback = player().playbackController
        activity.onBackPressed()
        // Back pops the video screen. The player is released asynchronously, so the test polls
        // before also checking that the ads loader is gone.
        assertTrue(idleUntil { playback.exoPlayer == null })
        assertNull(playback.adsLoader)
    }

    @Test
    fun aVideoWhoseAdsAreDisabledOrWhoseAdTagIsEmptyGetsNoAds() {
        // The same data, but 2001 names a VAST url with its ads disabled, and 2002's is empty.
        standIn.serve {
            // The first replace adds a vast_url right after 2001's subtitles entry. The regex
            // keeps everything up to 2002's vast_url key as $1 and swaps the quoted value that
            // follows for an empty string.
            it.replace(
                "\"subtitles\": \"{base}/media/subtitles/2001.ttml\",",
                "\"subtitles\": \"{base}/media/subtitles/2001.ttml\", \"vast_url\": \"{base}/media/vast/2001.xml\",")
                .replace(Regex("(2002.ttml\",\\s*\"vast_url\": )\"[^\"]*\""), "$1\"\"")
        }
        open(2001)
        assertTrue(idleUntil { duration() == 184_000L })
        // A disabled tag and an empty tag both leave the media item without an ads configuration
        // and create no loader.
        assertNull(player().playbackController.exoPlayer!!.currentMediaItem!!.localConfiguration!!.adsConfiguration)
        assertNull(player().playbackController.adsLoader)
        // Opening the second video in the same activity also checks that no loader lingers from
        // the first.
        activity.openVideo(2002)
        assertTrue(idleUntil { duration() == 126_000L })
        assertNull(player().playbackController.exoPlayer!!.currentMediaItem!!.localConfiguration!!.adsConfiguration)
        assertNull(player().playbackController.adsLoader)
    }

    @Test
    fun theCastSessionListenerIsRegisteredOnStartAndRemovedOnStopAndPlaybackStaysLocal() {
        open(2001)
        assertTrue(idleUntil { player().playbackController.exoPlayer?.currentMediaItem != null })
        val fragment = player()
        // castListener is in the session manager's listener set while the fragment is started.
        assertTrue(fragment.castListener in sessionListeners())
        // With no session, the current player is the local ExoPlayer and the cast message is
        // hidden.
        assertSame(fragment.playbackController.exoPlayer, fragment.playbackController.currentPlayer)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvChromecastMessage)!!.visibility)

        // Stop has to follow pause, as in a real lifecycle. Stopping removes the listener and
        // starting again adds it back.
        controller.pause().stop()
        assertFalse(fragment.castListener in sessionListeners())
        controller.start()
        assertTrue(fragment.castListener in sessionListeners())
    }

    @Test
    fun aCastSessionPlaysTheVideoOnTheDeviceFromTheLocalPositionAndItsEndReturnsToTheLocalPlayer() {
        open(2001)
        assertTrue(idleUntil { player().playbackController.exoPlayer?.isPlaying == true })
        val playback = player().playbackController
        // Paused at one minute, so the local position stays put while the session starts.
        playback.exoPlayer!!.pause()
        playback.exoPlayer!!.seekTo(60_000)
        shadowOf(Looper.getMainLooper()).idle()
        val message = activity.findViewById<TextView>(R.id.tvChromecastMessage)!!

        val sessions = CastContext.getSharedInstance(activity).sessionManager
        sessions.selectDevice()
        val remote = sessions.currentCastSession!!.remoteMediaClient
        // The device gets the HLS master playlist as a buffered stream with the matching content
        // type.
        assertEquals(media("media/hls/2001/master.m3u8"), remote.mediaInfo!!.contentId)
        assertEquals("application/x-mpegurl", remote.mediaInfo!!.contentType)
        assertEquals(MediaInfo.STREAM_TYPE_BUFFERED, remote.mediaInfo!!.streamType)
        // The remote picks up at the local position of 60_000 ms set above.
        assertEquals(60_000L, remote.approximateStreamPosition)
        assertSame(playback.castPlayer, playback.currentPlayer)
        // The local player stays paused, and the message over it says playback is on the cast
        // device.
        assertFalse(playback.exoPlayer!!.isPlaying)
        assertEquals(View.VISIBLE, message.visibility)
        assertEquals(activity.getString(R.string.tvp_player_chromecast_message), message.text.toString())

        // Five seconds of looper time pass while the device plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        sessions.endCurrentSession(true)
        assertSame(playback.exoPlayer, playback.currentPlayer)
        // The device played on for the five seconds (and the few milliseconds the switch takes).
        assertTrue(playback.exoPlayer!!.currentPosition - 65_000 in 0..500)
        // Back on the local player, playback is set to go on from where the device left off.
        assertTrue(playback.exoPlayer!!.playWhenReady)
        assertEquals(View.GONE, message.visibility)
    }

    @Test
    fun anMp4ChosenDuringACastSessionIsSentToTheDevice() {
        open(2005)
        assertTrue(idleUntil { player().playbackController.exoPlayer?.isPlaying == true })
        val sessions = CastContext.getSharedInstance(activity).sessionManager
        sessions.selectDevice()
        val remote = sessions.currentCastSession!!.remoteMediaClient
        // Video 2005 is served as MP4 files, and the session starts with the 720 one.
        assertEquals(media("media/mp4/2005/720.mp4"), remote.mediaInfo!!.contentId)
        // Choosing the 360 format in the settings quality list while casting reloads the device
        // with that file. The cast player stays the current one.
        player().playerView.settingsLayer.settingsController.qualitySection.adapter.listener!!
            .onTrackSelected(Mp4VideoFormat(media("media/mp4/2005/360.mp4"), "664 kbps", 664_000))
        assertEquals(media("media/mp4/2005/360.mp4"), remote.mediaInfo!!.contentId)
        assertSame(player().playbackController.castPlayer, player().playbackController.currentPlayer)
    }
}

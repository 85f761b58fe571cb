/*
 * Exercises the player's settings menu on the video details screen: the quality, audio and speed
 * sections and the subtitles toggle. The results are checked against the ExoPlayer's track
 * selection and playback parameters. Before each test, video 2001 is opened and the test waits
 * until the player's view model lists three video formats, then captures the ExoPlayer. The
 * helpers show the controller, press the options button, open a section by its title and click
 * rows found by their title text in the menu's RecyclerView. One test switches to video 2005 to
 * cover MP4 files, where choosing a file reloads the media instead of overriding a track.
 */
package settings

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.format.PercentFormats
import app.video.Mp4VideoFormat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.ui.MainActivity
import testing.StandIn
import testing.idleUntil
import testing.startAccepted
import video.playback.PlayerFragment
import video.playback.VideoDetailsFragment

/**
 * The video player's settings menu on the stand-in's video 2001: an HLS stream with three
 * renditions, two audio renditions and subtitles. A screen wide enough for the longest menu.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1000dp-h1800dp")
class PlayerSettingsTest {
    @get:Rule
    val standIn = StandIn()

    private lateinit var activity: MainActivity
    /**
     * The field is captured once in openVideo; the MP4 test reads the controller's player afresh
     * after choosing a file instead of using it.
     */
    private lateinit var player: ExoPlayer

    @Before
    fun openVideo() {
        activity = startAccepted().get()
        activity.openVideo(2001)
        // Three available video formats mean the renditions are known, so the quality section will
        // have a row for each of them.
        assertTrue(idleUntil { fragment().playbackViewModel.tracks.value?.availableVideoFormats?.size == 3 })
        player = fragment().playbackController.exoPlayer!!
    }

    /**
     * The player sits in a child fragment of VideoDetailsFragment, inside its videoContainer; the
     * casts fail if another screen is showing.
     */
    private fun fragment() = (activity.supportFragmentManager.findFragmentById(R.id.content) as VideoDetailsFragment)
        .childFragmentManager.findFragmentById(R.id.videoContainer) as PlayerFragment

    private fun view(id: Int) = activity.findViewById<View>(id)!!

    /** The rows of the menu's current section, by title. */
    private fun rows(): Map<String, View> {
        val list = activity.findViewById<RecyclerView>(R.id.menu_list)!!
        // Rows are read from the attached children, not from the adapter, so this waits until
        // every item has a bound child. The tall, wide screen set in @Config lets all rows fit at
        // once.
        idleUntil { list.childCount == list.adapter!!.itemCount }
        // associateBy keeps the last view for a repeated title, so two rows with the same text
        // could not both be reached.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .associateBy { it.findViewById<TextView>(R.id.track_title)!!.text.toString() }
    }

    /**
     * idleUntil { true } runs the main looper for a single 10 ms step, which lets the click's
     * posted work run before the caller checks its effects.
     */
    private fun choose(title: String) = rows().getValue(title).performClick().also { idleUntil { true } }

    private fun openSection(title: String) {
        // The settings button lives in the player controller, which has to be shown before the
        // button can be clicked.
        activity.findViewById<PlayerView>(R.id.playerView)!!.showController()
        view(R.id.player_options).performClick()
        assertEquals(View.VISIBLE, view(R.id.tvp_player_layer_controls_settings).visibility)
        choose(title)
    }

    /**
     * Only video overrides are returned; choosing the auto row is expected to remove all of them.
     */
    private fun videoOverrides() = player.trackSelectionParameters.overrides.values.filter { it.type == C.TRACK_TYPE_VIDEO }

    @Test
    fun choosingARenditionOverridesTheVideoGroupAndAutoClearsIt() {
        openSection("Jakość")
        val auto = activity.getString(R.string.tvp_player_auto_track_selection)
        // The keys are the auto row's localized title plus one row per rendition, each labelled by
        // its height.
        assertEquals(setOf(auto, "360p", "540p", "720p"), rows().keys)
        choose("540p")
        // A single override is expected, holding track index 1, which is the second of the three
        // renditions in the group.
        assertEquals(listOf(listOf(1)), videoOverrides().map { it.trackIndices })
        choose(auto)
        assertEquals(emptyList<Any>(), videoOverrides())
    }

    /**
     * A row counts as checked when its track icon is visible.
     */
    private fun checked() = rows().filterValues { it.findViewById<View>(R.id.track_icon)!!.visibility == View.VISIBLE }.keys

    @Test
    fun theChosenRenditionIsChecked() {
        openSection("Jakość")
        // Before any choice, only the auto row is checked.
        assertEquals(setOf(activity.getString(R.string.tvp_player_auto_track_selection)), checked())
        choose("540p")
        // This is waited for rather than asserted at once; the check must move to the chosen row
        // within idleUntil's five seconds.
        assertTrue(idleUntil { checked() == setOf("540p") })
    }

    /** Video 2005: three MP4 files only; the player starts on the highest bitrate. */
    @Test
    fun choosingAnMp4FormatReloadsAtItsUrlFromTheSavedPosition() {
        // Opening another video replaces the details screen; the wait below makes sure fragment()
        // now reaches the player of 2005, whose first format is an Mp4VideoFormat.
        activity.openVideo(2005)
        assertTrue(idleUntil { fragment().playbackViewModel.tracks.value?.availableVideoFormats?.firstOrNull() is Mp4VideoFormat })
        val controller = fragment().playbackController
        // Pausing before the seek keeps the position fixed at 30 s, so the reloaded player's
        // position can be compared exactly.
        controller.exoPlayer!!.run { pause(); seekTo(30_000) }
        openSection("Jakość")
        // MP4 rows are labelled by bitrate, and the row labelled 664 kbps must lead to the file
        // 360.mp4.
        choose("664 kbps")
        val reloaded = controller.exoPlayer!!
        // The URI ends with the chosen file and the position is kept, so choosing a file must
        // reload the media at the saved position.
        assertTrue(reloaded.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/media/mp4/2005/360.mp4"))
        assertEquals(30_000L, reloaded.currentPosition)
        assertTrue(idleUntil { checked() == setOf("664 kbps") })
    }

    @Test
    fun choosingAnAudioTrackOverridesItsGroup() {
        openSection("Ścieżka dźwiękowa")
        assertEquals(setOf("pl", "en"), rows().keys)
        choose("en")
        // single fails unless exactly one audio override exists.
        val audio = player.trackSelectionParameters.overrides.values.single { it.type == C.TRACK_TYPE_AUDIO }
        // The overridden group is identified by the language of its first format.
        assertEquals("en", audio.mediaTrackGroup.getFormat(0).language)
    }

    @Test
    fun choosingOneAndAHalfSetsTheSpeedAndTheMenuShowsIt() {
        openSection("Prędkość odtwarzania")
        // The expected label is built with PercentFormats.percentFormat, so it matches whatever
        // that formatter produces for 1.5.
        val speed = PercentFormats.percentFormat.format(1.5f)
        choose(speed)
        assertEquals(1.5f, player.playbackParameters.speed)
        // Back returns to the top list, where the summary of the speed row must show the chosen
        // value.
        view(R.id.menu_back).performClick()
        assertTrue(idleUntil { rows()["Prędkość odtwarzania"]?.findViewById<TextView>(R.id.track_summary)?.text == speed })
        // Closing the menu swaps the settings layer back for the default controls layer.
        view(R.id.menu_close).performClick()
        assertEquals(View.GONE, view(R.id.tvp_player_layer_controls_settings).visibility)
        assertEquals(View.VISIBLE, view(R.id.tvp_player_layer_controls_default).visibility)
    }

    @Test
    fun theSubtitlesButtonDisablesAndReenablesTheTextTrackType() {
        val button = activity.findViewById<ImageView>(R.id.player_subs)!!
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        // The toggle acts on the whole text track type through disabledTrackTypes, not through a
        // track override.
        assertTrue(C.TRACK_TYPE_TEXT in player.trackSelectionParameters.disabledTrackTypes)
        // Robolectric's drawable shadow records the resource id the drawable was created from,
        // which tells which icon the button shows.
        assertEquals(R.drawable.tvp_player_ic_subs_off, shadowOf(button.drawable).createdFromResId)
        button.performClick()
        assertFalse(C.TRACK_TYPE_TEXT in player.trackSelectionParameters.disabledTrackTypes)
        assertEquals(R.drawable.tvp_player_ic_subs_on, shadowOf(button.drawable).createdFromResId)
    }
}

/*
 * Exercises the data layer on Robolectric's main looper against a local HTTP server: category and
 * video loaders, gallery details, paging data sources and JSON parsing. Every object comes from
 * the application's own generated component. Each test sends a request through a loader or data
 * source, then idles the main looper until an answer arrives. Failures are checked by status and
 * error code. For paging sources, a failure means a stored retry action and no callback.
 */
package app.content

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.paging.PageKeyedDataSource
import app.api.ApiService
import app.di.AppComponentImpl
import app.data.resource.Resource
import app.data.resource.Status
import app.error.ResourceErrorMessages
import app.media.paging.MediaElementDataSource
import app.paging.MediaPageDataSource
import java.nio.file.Path
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import paging.LoadState
import pl.zalsavan.polandin.app.App
import pl.zalsavan.polandin.data.pojo.MediaElement
import pl.zalsavan.polandin.data.pojo.video.Video
import stubs.server.ApiServer
import testing.StandIn
import testing.idleUntil

/**
 * The loaders, the repository and the paging source, as the app's own component builds them,
 * against the API stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    /**
     * The tests read this rule's server port, and one test stops the server and starts another in
     * its place.
     */
    @get:Rule
    val standIn = StandIn()
    private lateinit var component: AppComponentImpl
    private lateinit var apiService: ApiService
    private lateinit var errorMessages: ResourceErrorMessages

    @Before
    fun setUp() {
        // The cast to the implementation class reaches its provider fields; it throws
        // ClassCastException if the application builds its component differently.
        component = (RuntimeEnvironment.getApplication() as App).generatedComponent() as AppComponentImpl
        apiService = component.apiServiceProvider.get()
        errorMessages = component.resourceErrorMessages
    }

    /** Runs the main looper, where Retrofit and LiveData deliver, until the value is no longer loading. */
    private fun <T> LiveData<Resource<T>>.awaitResult(): Resource<T> {
        // An empty observer keeps the LiveData active. A liveData builder only runs its block
        // while it is observed, so without this the value would stay null.
        observeForever { }
        // It allows at most 500 rounds of idle plus a 10 ms sleep, about 5 seconds, and then fails
        // with the last value seen.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            // Returns the first value that is not LOADING, whether SUCCESS or ERROR; a null value
            // keeps the loop waiting.
            value?.takeIf { it.status != Status.LOADING }?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no result: $value")
    }

    /**
     * A new liveData is built for each call, as VideoInfoMapper does, so every id starts its own
     * load.
     */
    private fun loadVideo(id: Long) =
        liveData<Resource<Video>> { loadVideoDetails(component.videoRepositoryProvider.get(), id) }.awaitResult()

    @Test
    fun categoriesLoadInTheServersOrder() {
        val result = component.mediaCategoriesLoaderProvider.get().loadMediaCategories().awaitResult()
        assertEquals(Status.SUCCESS, result.status)
        // The titles are compared as a list, so any reordering by the loader or in the served data
        // fails the test.
        assertEquals(listOf("News", "Business", "Culture", "Sport", "Video"), result.data!!.map { it.title })
    }

    @Test
    fun categoryPagesLoadInOrderUntilTheEnd() {
        // The arguments 20 and 1 are passed as given; the loop below expects the pages after the
        // first one to be keyed 2, 3 and 4.
        val source = MediaElementDataSource(apiService, 20, 1)
        val loaded = ArrayList<MediaElement>()
        var nextKey: Int? = null
        var answered = false
        source.loadInitial(PageKeyedDataSource.LoadInitialParams(20, false),
            object : PageKeyedDataSource.LoadInitialCallback<Int, MediaElement>() {
                // Both onResult overloads are abstract, so the one with position and total count
                // gets an empty body; only the other one records data.
                override fun onResult(data: List<MediaElement>, position: Int, totalCount: Int, previousPageKey: Int?, nextPageKey: Int?) = Unit
                override fun onResult(data: List<MediaElement>, previousPageKey: Int?, nextPageKey: Int?) {
                    loaded.addAll(data); nextKey = nextPageKey; answered = true
                }
            })
        val keys = ArrayList<Int>()
        while (true) {
            // Waits up to 500 rounds of 10 ms; once answered is set, the remaining rounds do
            // nothing.
            repeat(500) { if (!answered) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
            assertTrue("page after ${keys.lastOrNull()} answered", answered)
            // A null next key marks the last page and ends the loop.
            val key = nextKey ?: break
            keys.add(key)
            // Resetting the flag before each loadAfter means the wait sees only this page's
            // answer.
            answered = false
            source.loadAfter(PageKeyedDataSource.LoadParams(key, 20),
                object : PageKeyedDataSource.LoadCallback<Int, MediaElement>() {
                    override fun onResult(data: List<MediaElement>, adjacentPageKey: Int?) {
                        loaded.addAll(data); nextKey = adjacentPageKey; answered = true
                    }
                })
        }
        // Worked run: after the first page come keys 2, 3 and 4, and page 4's answer has no next
        // key; ids run from 101 to 145, 45 elements in all.
        assertEquals(listOf(2, 3, 4), keys)
        assertEquals((101L..145L).toList(), loaded.map { it.id })
        // Nothing failed, so no retry may be left pending.
        assertNull(source.retryAction)
    }

    @Test
    fun aLaterPageRefusedWithAnHttpErrorIsAnErrorWithARetryNotTheEnd() {
        // Both kinds of paging source are asked for page 2 while every request is refused.
        val category = MediaElementDataSource(apiService, 20, 1)
        val videos = MediaPageDataSource(apiService, 20)
        // The stand-in again, under other credentials: every request gets 401 and no body.
        standIn.server.stop()
        // The new server keeps the same port, so the apiService already built reaches it without
        // being rebuilt.
        standIn.server = ApiServer(standIn.server.port, "someone", "else", Path.of("stubs/data/api.json")).apply { start() }
        val ends = ArrayList<Int?>()
        // One shared callback records each adjacent key it is given. An error must not call it,
        // because a null key would read as the end of the list.
        val callback = object : PageKeyedDataSource.LoadCallback<Int, MediaElement>() {
            override fun onResult(data: List<MediaElement>, adjacentPageKey: Int?) { ends.add(adjacentPageKey) }
        }
        category.loadAfter(PageKeyedDataSource.LoadParams(2, 20), callback)
        videos.loadAfter(PageKeyedDataSource.LoadParams(2, 20), callback)
        // Both loads are asynchronous, so the test waits until each source has stored a retry
        // action.
        assertTrue(idleUntil { category.retryAction != null && videos.retryAction != null })
        assertEquals(LoadState.error("HTTP ERROR"), category.networkState.value)
        assertEquals(LoadState.error("HTTP ERROR"), videos.networkState.value)
        // No onResult call at all means the refused page is not reported as an empty last page.
        assertTrue(ends.isEmpty())
    }

    @Test
    fun anElementWhosePlayableIsNullParses() {
        // The first "playable": false in the served text becomes null, and the assertion below
        // expects that one to belong to element 101.
        standIn.serve { it.replaceFirst("\"playable\": false", "\"playable\": null") }
        // execute() calls the API synchronously, so no looper idling is needed; the arguments 1, 1
        // and 20 are passed as given.
        val page = apiService.fetchPage(1, 1, 20).execute().body()!!.data!!.items!!
        assertNull(page.single { it.id == 101L }.playable)
    }

    @Test
    fun galleryIsFoundByIdAndAnUnknownOneIsAnError() {
        // A fresh MutableLiveData is filled by GalleryDetailsCallback and then awaited until it
        // holds a value that is not loading.
        fun gallery(id: Long) = androidx.lifecycle.MutableLiveData<Resource<pl.zalsavan.polandin.data.pojo.GalleryDetails>>()
            .also { apiService.getGalleryDetails(id).enqueue(GalleryDetailsCallback(it)) }.awaitResult()
        val found = gallery(3001)
        assertEquals(Status.SUCCESS, found.status)
        assertEquals(5, found.data!!.images!!.size)
        val unknown = gallery(9999)
        assertEquals(Status.ERROR, unknown.status)
        // An unknown gallery yields errorCode -1, whereas an unknown video below keeps the HTTP
        // code 404.
        assertEquals(-1, unknown.errorCode)
    }

    @Test
    fun videoDetailsThenTheTokenizersVideoData() {
        val result = loadVideo(2001)
        assertEquals(Status.SUCCESS, result.status)
        assertEquals(2001L, result.data!!.videoDetail.id)
        // Success needs both parts: the detail record and tokenizer data with at least one format.
        assertTrue(result.data!!.videoTokenizerData.formats!!.isNotEmpty())
    }

    @Test
    fun anUnknownVideoAndAnErrorEnvelopeGiveErrorWithTheirCodes() {
        val unknown = loadVideo(9999)
        assertEquals(Status.ERROR, unknown.status)
        assertEquals(404, unknown.errorCode)
        // For id 2004 the code 451 is kept, but the message must equal the default one from
        // ResourceErrorMessages.
        val refused = loadVideo(2004)
        assertEquals(Status.ERROR, refused.status)
        assertEquals(451, refused.errorCode)
        assertEquals(errorMessages.getDefaultMessage(), refused.message)
    }
}

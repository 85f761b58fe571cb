/*
 * Prepares the data for a video list screen. Construction starts an EPG request and builds a paged
 * list of media elements along with its network and refresh states. It then starts a live stream
 * lookup. Results are exposed as LiveData, and reload restarts paging through the listing.
 */
package app.viewmodel.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.content.EpgCallback
import app.content.MediaRetryTask
import app.content.MediaRefreshTask
import app.content.VideoRepository
import app.content.loadLiveStreamDetails
import app.data.resource.Resource
import app.data.resource.Status
import app.paging.MediaDataSourceFactory
import kotlinx.coroutines.Dispatchers
import paging.Listing
import paging.LoadState
import pl.zalsavan.polandin.data.pojo.EpgItem
import pl.zalsavan.polandin.data.pojo.MediaElement
import pl.zalsavan.polandin.data.pojo.video.Video

class VideoListViewModel(val videoRepository: VideoRepository) : ViewModel() {

    /**
     * Receives values from the live stream loads; each source is detached once it emits a resource
     * that is not LOADING.
     */
    val videoResult = MediatorLiveData<Resource<Video>>()

    val epgResult: MutableLiveData<Resource<List<EpgItem>>>

    var listing: Listing<MediaElement>

    var pagedItems: LiveData<PagedList<MediaElement>>

    var networkState: LiveData<LoadState>

    var refreshState: LiveData<LoadState>

    init {
        val epg = MutableLiveData<Resource<List<EpgItem>>>()
        // Starts as LOADING so observers have a value before the callback delivers one.
        epg.value = Resource(Status.LOADING, null)
        val epgCall = videoRepository.apiService.getEpg()
        val errorHandler = videoRepository.defaultErrorHandler
        epgCall.enqueue(EpgCallback(epg, errorHandler))
        epgResult = epg
        val sourceFactory = MediaDataSourceFactory(videoRepository.apiService)
        // Uses pages of 20 items and a first load of 40. The next page is requested when 10 items
        // remain. With placeholders off, unloaded items are left out of the list rather than shown
        // as nulls.
        val config = PagedList.Config.Builder()
                .setPageSize(20)
                .setPrefetchDistance(10)
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(40)
                .build()
        val items = LivePagedListBuilder(sourceFactory, config).build()
        // switchMap follows the latest data source in sourceLiveData, so each state reflects
        // whichever source is current.
        val network = Transformations.switchMap(sourceFactory.sourceLiveData) { it.networkState }
        val refresh = Transformations.switchMap(sourceFactory.sourceLiveData) { it.initialState }
        listing = Listing(items, refresh, network, MediaRefreshTask(sourceFactory), MediaRetryTask(sourceFactory))
        pagedItems = items
        networkState = network
        refreshState = refresh
        // Runs last, after every property is assigned, because its observer writes
        // videoResult.
        loadLiveStream()
    }

    fun loadLiveStream() {
        // The liveData block runs loadLiveStreamDetails on the IO dispatcher once videoResult, as
        // an active mediator, observes it.
        val resultLive = liveData(Dispatchers.IO) { loadLiveStreamDetails(videoRepository) }
        videoResult.addSource(resultLive) {
            videoResult.value = it
            // Each call adds a new source, and removing it after its final result stops repeated
            // calls from leaving old sources attached.
            if (it.status != Status.LOADING) videoResult.removeSource(resultLive)
        }
    }

    /**
     * Reloads the paged list from its first page.
     */
    fun reload() {
        listing.refresh()
    }
}

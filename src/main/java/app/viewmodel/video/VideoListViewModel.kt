package app.viewmodel.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.content.EpgCallback
import app.content.LoadLiveStreamDetailsJob
import app.content.PlayerCancelTask
import app.content.PlayerStopTask
import app.content.VideoRepository
import app.data.resource.Resource
import app.paging.MediaDataSourceFactory
import dispatch.CoroutineDispatchers
import listing.LoadState
import listing.PagedListState
import livedata.LiveDataFactory
import pl.zalsavan.polandin.data.pojo.EpgItem
import pl.zalsavan.polandin.data.pojo.MediaElement
import pl.zalsavan.polandin.data.pojo.video.Video

class VideoListViewModel(val videoRepository: VideoRepository) : ViewModel() {

    val videoResult = MediatorLiveData<Resource<Video>>()

    val epgResult: MutableLiveData<Resource<List<EpgItem>>>

    var pagedList: PagedListState<MediaElement>

    var pagedItems: LiveData<PagedList<MediaElement>>

    var networkState: LiveData<LoadState>

    var refreshState: LiveData<LoadState>

    init {
        val epg = MutableLiveData<Resource<List<EpgItem>>>()
        // epgResult holds a value before the asynchronous EPG request completes.
        epg.l(Resource(3, null))
        val epgCall = videoRepository.api.getEpg()
        val errorHandler = videoRepository.errorHandler
        // EpgCallback is given epg, so the request's outcome lands in epgResult.
        epgCall.enqueue(EpgCallback(epg, errorHandler))
        epgResult = epg
        val sourceFactory = MediaDataSourceFactory(videoRepository.api)
        // No null placeholders. The first load asks for 40 items, two pages of 20, and the next
        // page loads within 10 items of the end.
        val config = PagedList.Config.Builder()
                .setPageSize(20)
                .setPrefetchDistance(10)
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(40)
                .build()
        // The items and both state streams come from the same sourceFactory.
        val items = LivePagedListBuilder(sourceFactory, config).build()
        val network = Transformations.a(sourceFactory.sourceLiveData) { it.networkState }
        val refresh = Transformations.a(sourceFactory.sourceLiveData) { it.refreshState }
        pagedList = PagedListState(items, network, refresh, PlayerCancelTask(sourceFactory), PlayerStopTask(sourceFactory))
        pagedItems = items
        networkState = network
        refreshState = refresh
        // Runs last, after every property is assigned, because it hands this to
        // VideoResultObserver.
        loadEpg()
    }

    /**
     * Each call adds one more source to videoResult.
     */
    fun loadEpg() {
        val resultLive = LiveDataFactory.create(CoroutineDispatchers.background, LoadLiveStreamDetailsJob(videoRepository, null))
        videoResult.addSource(resultLive,
                VideoResultObserver(
                        this@VideoListViewModel,
                        resultLive
                ))
    }
}

package app.media.paging

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import app.api.ApiService
import pl.zalsavan.polandin.data.pojo.MediaElement

class MediaElementDataSourceFactory(val apiService: ApiService, val categoryId: Long) :
    DataSource.Factory<Int, MediaElement>() {

    val pageSize = 20

    val sourceLiveData =
        MutableLiveData<MediaElementDataSource>()

    /**
     * Each invalidation builds a fresh source. Posting it lets observers follow the current
     * source's states and retryAction. It asks for pages of pageSize (20) items.
     */
    override fun create(): DataSource<Int, MediaElement> {
        val source = MediaElementDataSource(apiService, pageSize, categoryId)
        sourceLiveData.postValue(source)
        return source
    }
}

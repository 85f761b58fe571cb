/*
 * Creates a new media page source, with a page size of 20, on each create call and publishes it to
 * observers.
 */
package app.paging

import androidx.lifecycle.MutableLiveData
import app.api.ApiService
import androidx.paging.DataSource
import pl.zalsavan.polandin.data.pojo.MediaElement

class MediaDataSourceFactory(val apiService: ApiService) :
    DataSource.Factory<Int, MediaElement>() {

    val pageSize = 20
    val sourceLiveData = MutableLiveData<MediaPageDataSource>()
    override fun create(): DataSource<Int, MediaElement> {
        val itemDataSource = MediaPageDataSource(
            apiService = apiService,
            pageSize = pageSize
        )

        // postValue works from any thread, and observers see the new source asynchronously.
        sourceLiveData.postValue(itemDataSource)
        return itemDataSource
    }
}

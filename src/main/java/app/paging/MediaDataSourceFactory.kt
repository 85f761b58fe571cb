package app.paging

import androidx.lifecycle.y
import app.api.ApiService
import b1.e_2
import pl.zalsavan.polandin.data.pojo.MediaElement

class MediaDataSourceFactory(val apiService: ApiService) :
    e_2.a_2<Int, MediaElement>() {

    val pageSize = 20
    val sourceLiveData = y<MediaPageDataSource>()
    /**
     * Each call builds a fresh source with pageSize 20 and publishes it, so observers reach the
     * newest one.
     */
    override fun a(): e_2<Int, MediaElement> {
        val itemDataSource = MediaPageDataSource(
            apiService = apiService,
            pageSize = pageSize
        )

        sourceLiveData.j(itemDataSource)
        return itemDataSource
    }
}

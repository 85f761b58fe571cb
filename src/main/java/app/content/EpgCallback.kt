package app.content

import androidx.lifecycle.y
import app.data.resource.Resource
import app.error.ResourceErrorMessages
import app.networking.ApiCallback
import pl.zalsavan.polandin.data.pojo.EpgItem
import pl.zalsavan.polandin.data.pojo.ListResponse

/**
 * Publishes only the items of each list response, on success and on error alike.
 */
class EpgCallback(
    val liveData: y<Resource<List<EpgItem>>>,
    errorHandler: ResourceErrorMessages
) : ApiCallback<ListResponse<EpgItem>>(errorHandler) {
    override fun onError(resource: Resource<ListResponse<EpgItem>>) {
        val message = resource.message ?: ""
        val data = resource.data?.items
        val errorCode = resource.errorCode
        liveData.l(Resource(message, data, errorCode))
    }

    override fun onSuccess(resource: Resource<ListResponse<EpgItem>>) {
        val data = resource.data?.items
        liveData.l(Resource(1, data))
    }
}

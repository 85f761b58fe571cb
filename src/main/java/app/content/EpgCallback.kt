/*
 * Turns the outcome of an EPG list request into a LiveData value, unwrapping the ListResponse so
 * observers receive just the list of EpgItem.
 */
package app.content

import androidx.lifecycle.MutableLiveData
import app.data.resource.Resource
import app.data.resource.Status
import app.error.ResourceErrorMessages
import app.networking.ApiCallback
import pl.zalsavan.polandin.data.pojo.EpgItem
import pl.zalsavan.polandin.data.pojo.ListResponse

class EpgCallback(
    val liveData: MutableLiveData<Resource<List<EpgItem>>>,
    errorHandler: ResourceErrorMessages
) : ApiCallback<ListResponse<EpgItem>>(errorHandler) {
    override fun onError(resource: Resource<ListResponse<EpgItem>>) {
        // A null message becomes an empty string; any items present on the failed response and its
        // error code are passed on unchanged.
        liveData.setValue(Resource(resource.message ?: "", resource.data?.items, resource.errorCode))
    }

    override fun onSuccess(resource: Resource<ListResponse<EpgItem>>) {
        liveData.setValue(Resource(Status.SUCCESS, resource.data?.items))
    }
}

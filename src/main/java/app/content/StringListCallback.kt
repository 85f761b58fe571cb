/*
 * Forwards a string-list request's outcome into LiveData, passing the list straight through
 * because the response type is the list itself.
 */
package app.content

import androidx.lifecycle.MutableLiveData
import app.data.resource.Resource
import app.data.resource.Status
import app.error.ResourceErrorMessages
import app.networking.ApiCallback

class StringListCallback(
    private val liveData: MutableLiveData<Resource<List<String>>>,
    errorHandler: ResourceErrorMessages
) : ApiCallback<List<String>>(errorHandler) {
    override fun onError(resource: Resource<List<String>>) {
        // A null message becomes an empty string; any data and the error code are kept.
        liveData.setValue(Resource(resource.message ?: "", resource.data, resource.errorCode))
    }

    override fun onSuccess(resource: Resource<List<String>>) {
        liveData.setValue(Resource(Status.SUCCESS, resource.data))
    }
}

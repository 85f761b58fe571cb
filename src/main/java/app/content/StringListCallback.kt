package app.content

import androidx.lifecycle.y
import app.data.resource.Resource
import app.error.ResourceErrorMessages
import app.networking.ApiCallback

class StringListCallback(
    private val liveData: y<Resource<List<String>>>,
    errorHandler: ResourceErrorMessages
) : ApiCallback<List<String>>(errorHandler) {
    /**
     * The data is published as it is, not unwrapped from a list response.
     */
    override fun onError(resource: Resource<List<String>>) {
        // A null message becomes an empty string.
        val message = resource.message ?: ""
        val data = resource.data
        val errorCode = resource.errorCode
        liveData.l(Resource(message, data, errorCode))
    }

    override fun onSuccess(resource: Resource<List<String>>) {
        val data = resource.data
        liveData.l(Resource(1, data))
    }
}

/*
 * Turns Retrofit responses of ApiResponse into a Resource and passes it to exactly one of the two
 * abstract hooks. onSuccess gets it when the HTTP call succeeded and the body reports success, and
 * onError gets it in every other case. The error text always comes from ErrorMessages, chosen by
 * the kind of failure.
 */
package app.networking

import app.data.resource.Resource
import app.data.resource.Status
import app.error.ErrorMessages

import pl.zalsavan.polandin.data.networking.response.ApiResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class ApiCallback<T : Any>(private val errorMessages: ErrorMessages) :
    Callback<ApiResponse<T>> {
    abstract fun onSuccess(data: Resource<T>)
    abstract fun onError(error: Resource<T>)
    override fun onResponse(call: Call<ApiResponse<T>>, response: Response<ApiResponse<T>>) {
        if (response.isSuccessful) {
            val body = response.body()
            // A null body fails this check, so it goes to the error branch with the default
            // message.
            if (body?.isSuccessfull == true) {
                onSuccess(Resource(Status.SUCCESS, body.data))
            } else {
                val error = errorMessages.getDefaultMessage()
                // The body's own error code is used when there is one; with no body or no error
                // object the code is 500.
                val code = body?.error?.code ?: 500
                onError(Resource(error, body?.data, code))
            }
        } else {
            val error = errorMessages.getResponseMessage(response)
            // An HTTP-level failure carries no data and code -1, the same code onFailure uses for
            // thrown failures.
            onError(Resource(error, null, -1))
        }
    }

    override fun onFailure(call: Call<ApiResponse<T>>, t: Throwable) {
        t.printStackTrace()
        t.printStackTrace()
        val error = errorMessages.getErrorMessage(t)
        onError(Resource(error, null, -1))
    }
}

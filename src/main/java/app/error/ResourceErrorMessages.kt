/*
 * Resolves error texts from Android string resources: an UnknownHostException maps to the
 * no-connection string, while every other throwable, the default request and any response all map
 * to the same generic networking message.
 */
package app.error

import android.content.res.Resources
import retrofit2.Response
import java.net.UnknownHostException
import pl.zalsavan.polandin.R

class ResourceErrorMessages(private var resources: Resources) : ErrorMessages {
    override fun getErrorMessage(throwable: Throwable): String {
        return if (throwable is UnknownHostException)
            resources.getString(R.string.error_no_connection)
        else
            resources.getString(R.string.error_networking_default_message)
    }

    override fun getDefaultMessage(): String {
        return resources.getString(R.string.error_networking_default_message)
    }

    /**
     * The response's code and body are not read.
     */
    override fun getResponseMessage(response: Response<*>): String {
        return resources.getString(R.string.error_networking_default_message)
    }
}

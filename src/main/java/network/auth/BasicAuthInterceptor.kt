/*
 * Adds an HTTP Basic Authorization header, built once from the username and password encoded as
 * ISO-8859-1, to every request passing through the OkHttp chain.
 */
package network.auth

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response
import java.nio.charset.StandardCharsets

class BasicAuthInterceptor(username: String, password: String) : Interceptor {
    private val credentials: String =
        Credentials.basic(username, password, StandardCharsets.ISO_8859_1)

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().run {
            header("Authorization", credentials)
            build()
        }
        return chain.proceed(request)
    }
}

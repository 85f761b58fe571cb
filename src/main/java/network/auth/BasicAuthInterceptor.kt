package network.auth

import body.b0_2
import body.s_2
import body.x_2
import va.f_2
import java.nio.charset.StandardCharsets

class BasicAuthInterceptor(username: String, password: String) : s_2 {
    /**
     * Built once from the credentials and reused unchanged for every request.
     */
    private val credentials: String =
        a8.x_2.b(username, password, StandardCharsets.ISO_8859_1)

    override fun intercept(chain: s_2.a_2): b0_2 {
        val realChain = chain as f_2
        // Copies the request with the Authorization header added, and the chain proceeds with the
        // copy.
        val request = x_2.a_2(realChain.e).run {
            a("Authorization", credentials)
            b()
        }
        return realChain.a(request)
    }
}

/*
 * Picks the proxies a connection may try for one address and tracks progress through them. init
 * fixes the proxy list once: an explicit proxy wins, a URL without a host gets NO_PROXY, and
 * otherwise the address's ProxySelector is asked, with a null or empty answer falling back to
 * NO_PROXY. nextProxyIndex walks that list, and failedRoutes holds routes kept for a later
 * attempt. RouteIterator steps through a fixed list of routes.
 */
package app.net.connection

import okhttp3.Address
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Route
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.NoSuchElementException
import okhttp3.internal.connection.RouteDatabase
import okhttp3.internal.toImmutableList
import okhttp3.internal.immutableListOf

class RouteSelector(
    val address: Address,
    val routeDatabase: RouteDatabase,
    val call: Call,
    val eventListener: EventListener
) {
    /* State for negotiating the next proxy to use. */
    var proxies = emptyList<Proxy>()

    var nextProxyIndex = 0

    /* State for negotiating the next socket address to use. */
    var inetSocketAddresses = emptyList<InetSocketAddress>()

    /* State for negotiating failed routes */
    val failedRoutes = mutableListOf<Route>()

    init {
        val url = address.url

        val proxy = address.proxy
        proxies = when {
            proxy != null -> listOf(proxy)
            else -> {
                val uri = url.toUri()
                if (uri.host == null) {
                    immutableListOf(Proxy.NO_PROXY)
                } else {
                    val proxiesOrNull = address.proxySelector.select(uri)
                    when {
                        proxiesOrNull.isNullOrEmpty() -> immutableListOf(Proxy.NO_PROXY)
                        else -> proxiesOrNull.toImmutableList()
                    }
                }
            }
        }
        nextProxyIndex = 0
    }

    /**
     * Still true after the proxies run out if failed routes remain to be retried.
     */
    fun hasNext(): Boolean = hasNextProxy() || failedRoutes.isNotEmpty()

    fun hasNextProxy(): Boolean = nextProxyIndex < proxies.size

    class RouteIterator(
        val routes: List<Route>
    ) {
        var nextIndex = 0

        operator fun hasNext(): Boolean = nextIndex < routes.size

        /**
         * Throws NoSuchElementException once every route has been returned.
         */
        operator fun next(): Route {
            if (!hasNext()) throw NoSuchElementException()
            return routes[nextIndex++]
        }
    }
}

/*
 * Turns connectivity callbacks into LiveData values. ConnectivityManager delivers callbacks on its
 * own thread, so they use postValue. onActive runs on the main thread and sets value directly. The
 * callback is registered while there is at least one active observer.
 */
package network

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData

/**
 * The device's connection as LiveData: it listens to the ConnectivityManager only while observed,
 * and on becoming active publishes the current state first.
 */
class NetworkConnectionLiveData(application: Application) : LiveData<NetworkConnectionState>() {

    private val connectivityManager =
        application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // Any network with internet capability counts as connected, whichever network is
            // currently active.
            postValue(NetworkConnectionState(NetworkStatus.CONNECTED))
        }

        override fun onLost(network: Network) {
            // Losing one network need not mean the device is offline, so the active network is
            // checked again instead of posting DISCONNECTED.
            postValue(NetworkConnectionState(currentStatus()))
        }
    }

    @Suppress("DEPRECATION")
    private fun currentStatus(): NetworkStatus {
        val info = connectivityManager.activeNetworkInfo
        return if (info != null && info.isConnected) NetworkStatus.CONNECTED else NetworkStatus.DISCONNECTED
    }

    override fun onActive() {
        super.onActive()
        value = NetworkConnectionState(currentStatus())
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(request, networkCallback)
    }

    override fun onInactive() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
        super.onInactive()
    }
}

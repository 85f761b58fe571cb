/*
 * Holds, across fragment recreation, the selected main tab, a network-connection live data, and a
 * flag named networkStatusEnabled.
 */
package app.main

import androidx.lifecycle.ViewModel
import network.NetworkConnectionLiveData

class MainViewModel(networkConnectionLiveData: NetworkConnectionLiveData) : ViewModel() {

    var selectedTab = MainFragment.TAB_READ //initially first tab
    val networkStatus: NetworkConnectionLiveData = networkConnectionLiveData
    var networkStatusEnabled = true
}

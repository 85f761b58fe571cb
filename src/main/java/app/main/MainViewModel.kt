package app.main

import androidx.lifecycle.ViewModel
import token.TokenStore

/**
 * MainFragment scopes this to the activity, so selectedTab outlives the fragment.
 */
class MainViewModel(networkConnectionLiveData: TokenStore) : ViewModel() {

    var selectedTab = 0 //initially first tab
    val networkStatus: TokenStore = networkConnectionLiveData
    var connected = true
}

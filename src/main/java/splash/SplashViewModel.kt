package splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import kotlinx.coroutines.delay

class SplashViewModel : ViewModel() {
    /**
     * Emits true once the splash has been shown for SPLASH_MILLIS.
     */
    val ready: LiveData<Boolean> = liveData {
        delay(SPLASH_MILLIS)
        emit(true)
    }

    companion object {
        const val SPLASH_MILLIS = 1000L
    }
}

package core.livedata

import androidx.lifecycle.LiveData

/**
 * The value type is nullable, so observers must treat null as a normal state.
 */
class NullableLiveData<T> : LiveData<T?>() {
    init {
        // Starts out holding null
        postValue(null)
    }
}

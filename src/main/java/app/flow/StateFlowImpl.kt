package app.flow

import kotlinx.coroutines.flow.internal.NULL

/**
 * @property value The current value of this state flow.
 */
class StateFlowImpl<T>(value: T) : StateFlow<T> {

    /**
     * Volatile so the getter sees the latest value without taking the lock. A null value is stored
     * as NULL.
     */
    @Volatile
    private var _state: Any? = value

    /**
     * An even value means no setter owns the update and an odd value means one does. It is only
     * changed under the lock.
     */
    var version = 0

    var value: T
        get() = _state.unbox()
        set(value) {
            // Null becomes the marker NULL so that unbox can turn it back into null.
            val newState = value ?: NULL
            var version: Int
            synchronized(this) {
                if (_state == newState) return // Don't do anything if value is not changing
                _state = newState
                version = this.version
                if ((version and 1) == 0) { // the value is free for update
                    ++version
                    this.version = version // make it odd -- taken by an updater
                } else {
                    this.version = version + 2 // tell current owner to do another round
                    return
                }
            }

            // The owning setter loops until no other setter has bumped the version between two
            // checks. For example, the owner moves it from 0 to 1 and a concurrent set makes it 3.
            // The owner sees 3 instead of 1, adopts 3, finds it unchanged on the next round and
            // sets 4, so it is even again.
            while (true) {
                synchronized(this) {
                    val currentVersion = this.version
                    if (currentVersion == version) { // if the version did not change
                        ++version
                        this.version = version
                        return // we are done updating the value
                    }
                    // otherwise retry
                    version = currentVersion
                }
            }
        }

    /**
     * Reverses the setter's null mapping.
     */
    private fun Any?.unbox(): T {
        @Suppress("UNCHECKED_CAST")
        return if (this === NULL) null as T else this as T
    }
}

/*
 * Observes resume and pause of a lifecycle owner, and both handlers throw NullPointerException
 * when that owner reaches either event.
 */
package pl.zalsavan.player.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class ForceOrientationHelper2 : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        throw NullPointerException()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        throw NullPointerException()
    }
}

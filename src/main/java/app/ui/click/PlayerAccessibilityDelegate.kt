/*
 * Forwards accessibility activity on the player view to
 * DefaultPlayerView.onAccessibilityInteraction, then lets the default delegate behaviour continue
 * unchanged. Focus on the host itself is caught when its event is initialized, and only while a
 * player is attached. Clicks, selections and focus on child views are caught as children ask the
 * host to send their events, with no player check.
 */
package app.ui.click

import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.AccessibilityDelegateCompat
import pl.zalsavan.player.ui.widget.player.DefaultPlayerView

/**
 * Accessibility delegate that notifies [DefaultPlayerView] about accessibility focus,
 * click and selection events.
 */
class PlayerAccessibilityDelegate(private val playerView: DefaultPlayerView) :
    AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
        if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED
            && playerView.player != null
        ) {
            playerView.onAccessibilityInteraction()
        }
        super.onInitializeAccessibilityEvent(host, event)
    }

    override fun onRequestSendAccessibilityEvent(
        host: ViewGroup,
        child: View,
        event: AccessibilityEvent
    ): Boolean {
        if (event.eventType == AccessibilityEvent.TYPE_VIEW_CLICKED
            || event.eventType == AccessibilityEvent.TYPE_VIEW_SELECTED
            || event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED
        ) {
            playerView.onAccessibilityInteraction()
        }
        // Returning the superclass result leaves unchanged whether the child's event is sent up
        // the hierarchy, so the notification never blocks an event.
        return super.onRequestSendAccessibilityEvent(host, child, event)
    }
}

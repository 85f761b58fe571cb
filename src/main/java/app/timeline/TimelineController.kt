/*
 * Switches the player controls between a seek timeline and a live label, keeping exactly one
 * visible for the given style. The live label is given a button accessibility role when the
 * controller is built.
 */
package app.timeline

import android.content.Context
import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import app.player.controls.TimeStyle
import databinding.ControlsBinding

class TimelineController(@JvmField val binding: ControlsBinding) {
    val context: Context = binding.root.context
    init {
        // Set once here, so the role holds before and after any updateTimelineVisibility call.
        ViewCompat.setAccessibilityDelegate(binding.liveLabelContainer, ButtonRoleDelegate())
    }

    fun updateTimelineVisibility(timelineStyle: TimeStyle) {
        when (timelineStyle) {
            TimeStyle.REGULAR -> {
                binding.seekGroup.visibility = View.VISIBLE
                binding.liveLabelContainer.visibility = View.GONE
            }
            TimeStyle.LIVE -> {
                binding.seekGroup.visibility = View.GONE
                binding.liveLabelContainer.visibility = View.VISIBLE
            }
        }
    }

    // Makes accessibility services announce the view as a button.
    class ButtonRoleDelegate : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // Assigned after super, so it replaces the class name that the default setup filled
            // in.
            info.className = "android.widget.Button"
        }
    }
}

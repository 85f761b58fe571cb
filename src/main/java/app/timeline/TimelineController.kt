package app.timeline

import android.content.Context
import android.view.View
import app.databinding.TimelineBinding
import j0.a_2
import j0.z_2
import k0.f_2
import app.player.controls.TimeStyle

class TimelineController(val binding: TimelineBinding) {
    val context: Context = binding.container.context
    init {
        z_2.u(binding.button, ButtonRoleDelegate())
    }

    /**
     * Exactly one timeline is shown. GONE rather than INVISIBLE means the hidden one takes no
     * layout space.
     */
    fun updateTimelineVisibility(timelineStyle: TimeStyle) {
        when (timelineStyle) {
            TimeStyle.FLAT_TIMELINE -> {
                binding.flatTimeline.visibility = View.VISIBLE
                binding.waveTimeline.visibility = View.GONE
            }
            TimeStyle.WAVE_TIMELINE -> {
                binding.flatTimeline.visibility = View.GONE
                binding.waveTimeline.visibility = View.VISIBLE
            }
        }
    }

    // Makes accessibility services announce the view as a button.
    class ButtonRoleDelegate : a_2() {
        override fun d(host: android.view.View, info: f_2) {
            // Default node setup runs first, so the button role set next is not overwritten.
            a.onInitializeAccessibilityNodeInfo(host, info.a)
            info.v("android.widget.Button")
        }
    }
}

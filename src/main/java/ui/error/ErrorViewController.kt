/*
 * Drives an error panel held in a binding: showError fills the title and the formatted code,
 * builds a spoken description, shows the retry controls only when a listener is given, reveals the
 * group and requests accessibility focus, while hide clears it all.
 */
package ui.error

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityEvent
import databinding.ErrorBinding
import pl.zalsavan.polandin.R

class ErrorViewController(val binding: ErrorBinding) {
    val context: Context = binding.root.context
    var retryListener: View.OnClickListener? = null

    init {
        // The listener is read on each click, so the one from the latest showError applies and a
        // click after hide does nothing.
        binding.retryButton.setOnClickListener {
            retryListener?.onClick(it)
        }
    }

    fun showError(title: String?, code: Int, listener: View.OnClickListener?) {
        binding.titleView.text = title
        binding.codeView.text = context.getString(R.string.tvp_player_f_error_code, code)
        // Reads the text views after they are set, so the description is the accessibility title,
        // then the title, a comma and the code.
        binding.container.contentDescription = context.getString(R.string.tvp_player_accessibility_error_title) +
                binding.titleView.text +
                ", ${binding.codeView.text}"
        retryListener = listener
        if (listener == null) {
            binding.retryButton.visibility = View.GONE
            binding.retryIcon.visibility = View.GONE
        } else {
            binding.retryButton.visibility = View.VISIBLE
            binding.retryIcon.visibility = View.VISIBLE
        }
        binding.group.visibility = View.VISIBLE
        binding.container.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    fun hide() {
        binding.group.visibility = View.GONE
        binding.titleView.text = ""
        binding.codeView.text = ""
        binding.container.contentDescription = ""
        retryListener = null
    }
}

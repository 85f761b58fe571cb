package app.player

import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment

/**
 * Hides the status bar again when it comes back while the host window is fullscreen.
 */
class SystemUiVisibilityListener(private val fragment: Fragment) : View.OnSystemUiVisibilityChangeListener {

    override fun onSystemUiVisibilityChange(visibility: Int) {
        val window = fragment.activity?.window ?: return
        val fullscreen = window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0
        if (fullscreen && visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }
}

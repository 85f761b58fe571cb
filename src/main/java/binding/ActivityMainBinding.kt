package binding

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.ui.binding.FrameTextBinding

/**
 * Layout a_main: the fragment container and the network status banner.
 */
class ActivityMainBinding(
    @JvmField val content: FrameLayout,
    @JvmField val networkStatus: FrameTextBinding,
    private val rootView: ConstraintLayout
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}

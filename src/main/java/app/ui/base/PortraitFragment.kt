/*
 * Locks the host activity to portrait in onStart when the is_portrait_only resource is true, and
 * otherwise leaves the orientation alone.
 */
package app.ui.base

import android.content.pm.ActivityInfo
import pl.zalsavan.polandin.R

open class PortraitFragment : BaseFragment() {
    override fun onStart() {
        super.onStart()
        if (resources.getBoolean(R.bool.is_portrait_only)) {
            this.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}

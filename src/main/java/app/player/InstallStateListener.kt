package app.player

import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import pl.zalsavan.polandin.ui.MainActivity

/**
 * Offers the restart as soon as a flexible update has finished downloading.
 */
class InstallStateListener(private val activity: MainActivity) : InstallStateUpdatedListener {
    override fun onStateUpdate(state: InstallState) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            activity.showUpdatedSnackbar()
        }
    }
}

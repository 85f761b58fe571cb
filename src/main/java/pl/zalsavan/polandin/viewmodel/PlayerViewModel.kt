/*
 * Gives the base playback view model a PlaybackController built from the application, a
 * PlayerConfig with two 10000L values and a DrmSupportVerifier.
 */
package pl.zalsavan.polandin.viewmodel

import android.app.Application
import app.player.drm.DrmSupportVerifier
import app.player.PlaybackController
import app.player.PlayerConfig
import pl.zalsavan.player.ui.viewmodel.PlaybackViewmodel

class PlayerViewModel(
    private val application: Application
) : PlaybackViewmodel() {

    override fun createController(): PlaybackController {
        val drmSupportVerifier = DrmSupportVerifier()
        val controller = PlaybackController(
            application,
            PlayerConfig(application, 10000L, 10000L),
            drmSupportVerifier
        )
        controller.progressTracker = null
        controller.adEventListener = null
        return controller
    }

    /**
     * Left empty.
     */
    override fun resetViews() {}
}

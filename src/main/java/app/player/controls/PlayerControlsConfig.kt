package app.player.controls

import app.ui.view.ViewProvider
import controller.AdController
import controller.CastController
import pl.zalsavan.player.ui.widget.player.DefaultPlayerView

class PlayerControlsConfig(
    val playerView: DefaultPlayerView,
    val timeStyle: TimeStyle,
    val enabled: Boolean,
    val adController: AdController?,
    val menuItems: List<ViewProvider>
) {
    /**
     * Always null here. It is not a constructor parameter, so callers cannot supply one.
     */
    val castController: CastController? = null
}

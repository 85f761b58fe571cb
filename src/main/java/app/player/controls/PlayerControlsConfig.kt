/*
 * Holds one player view's control settings: time style, enabled flag, optional callback and menu
 * items, which default to empty.
 */
package app.player.controls

import app.player.PlayerControlsCallback
import app.ui.view.ViewProvider
import controller.AdController
import controller.CastController
import pl.zalsavan.player.ui.widget.player.DefaultPlayerView

class PlayerControlsConfig(
    val playerView: DefaultPlayerView,
    val timeStyle: TimeStyle,
    val enabled: Boolean,
    val handler: PlayerControlsCallback?,
    val menuItems: List<ViewProvider> = emptyList()
) {
    val adController: AdController? = null

    val castController: CastController? = null
}

package app.player4

import android.net.Uri
import pl.zalsavan.polandin.utils.AppLinkHandler.Link

/**
 * Every member is abstract, so each implementer must handle all playback events, even unused ones.
 */
interface PlayerListener {

    fun onReady()

    fun onSeekCompleted(
        position: Long,
    )

    fun onProgress(
        position: Long,
        duration: Long,
    )

    fun onEnded()

    fun onSeekStarted(
        position: Long,
    )

    fun onPaused()

    fun onStopped()

    fun onAppLinkClicked(
        link: Link,
    )

    fun onUrlOpened(
        uri: Uri,
    )
}

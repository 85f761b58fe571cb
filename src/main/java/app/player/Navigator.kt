package app.player

import android.net.Uri
import pl.zalsavan.polandin.utils.AppLinkHandler.Link

/**
 * Opens the app's screens. Every member is abstract, so each implementer must handle all of
 * them, even unused ones.
 */
interface Navigator {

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

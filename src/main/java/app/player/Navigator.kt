package app.player

import android.net.Uri
import pl.zalsavan.polandin.utils.AppLinkHandler.Link

/**
 * Opens the app's screens. Every member is abstract, so each implementer must handle all of
 * them, even unused ones.
 */
interface Navigator {

    fun openSplash()

    fun openVideo(
        videoId: Long,
    )

    fun openCategoryArticle(
        categoryId: Long,
        articleId: Long,
    )

    fun popFragmentBackStack()

    fun openHomeArticle(
        articleId: Long,
    )

    fun openRegulationsDetails()

    fun openMain()

    fun onAppLinkClicked(
        link: Link,
    )

    fun onUrlOpened(
        uri: Uri,
    )
}

package app.media

import android.net.Uri

/**
 * Handles links opened from an article page.
 */
interface ArticleUrlResolver {

    /**
     * Receives the URIs that the article pages' WebView client hands off.
     */
    fun handleDeepLink(uri: Uri)
}

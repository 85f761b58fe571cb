package app.media

import android.content.Context

/**
 * The address an article page is loaded from: its mobile version (sharing strips the parameter
 * again).
 */
fun mobileArticleUrl(context: Context, url: String): String =
    if (url.contains('?')) url else "$url?mobile=1"

/**
 * The address a link of an article page leads to.
 */
fun resolveArticleUrl(context: Context, url: String): String = url

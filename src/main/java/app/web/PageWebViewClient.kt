/*
 * Passes WebView page events to callbacks supplied by the owner, and sends navigations through a
 * URL filter whose true result stops the WebView loading the URL itself. A failure flag is cleared
 * when a page starts, set by errors and read when the page finishes, so a failed page reports its
 * error but not a finished load.
 */
package app.web

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.log.Logger

class PageWebViewClient(
    val urlFilter: (Uri) -> Boolean,
    val onErrorCallback: () -> Unit,
    val onStartedCallback: () -> Unit,
    val onFinishedCallback: () -> Unit,
) : WebViewClient() {

    /**
     * For example, start, then a main-frame error, then finish fires onStarted and onError but
     * never onFinished.
     */
    var pageFailed = false
    override fun onPageFinished(view: WebView?, url: String?) {
        Logger.d(
            "onPageFinished",
        )
        if (pageFailed.not()) {
            onFinishedCallback()
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        Logger.d(
            "onPageStarted",
        )
        pageFailed = false
        onStartedCallback()
    }

    // Only main-frame requests with a URL go through the filter; anything else is blocked.
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return if (request?.url != null && request.isForMainFrame == true) {
            urlFilter(request.url)
        } else { true }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        if (request?.isForMainFrame == true) {
            Logger.d(
                "onReceivedError",
            )
            pageFailed = true
            onErrorCallback()
        }
    }

    /**
     * It has no request to check, so every error it reports marks the page failed.
     */
    @Suppress("DEPRECATION")
    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?,
    ) {
        Logger.d(
            "onReceivedError",
        )
        pageFailed = true
        onErrorCallback()
    }

    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // A null URL gives false, so the WebView loads it normally.
        return url?.let {
            urlFilter(Uri.parse(it))
        } ?: false
    }
}

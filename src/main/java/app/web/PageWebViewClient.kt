package app.web

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.log.a_2

class PageWebViewClient(
    val urlFilter: (Uri) -> Boolean,
    val onErrorCallback: () -> Unit,
    val onStartedCallback: () -> Unit,
    val onFinishedCallback: () -> Unit,
) : WebViewClient() {

    /**
     * Reset on every page start and set by errors. It suppresses onFinishedCallback so a failed
     * load reports only the error.
     */
    var pageFailed = false
    override fun onPageFinished(view: WebView?, url: String?) {
        a_2.a.a(
            "onPageFinished",
        )
        if (pageFailed.not()) {
            onFinishedCallback()
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        a_2.a.a(
            "onPageStarted",
        )
        pageFailed = false
        onStartedCallback()
    }

    // Only main-frame requests with a URL go through the filter; anything else is blocked.
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return if (request?.url != null && request.isForMainFrame == true) {
            // Returning true cancels the navigation, so the filter returns true for URLs the
            // WebView must not load.
            urlFilter(request.url)
        } else { true }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        if (request?.isForMainFrame == true) {
            a_2.a.a(
                "onReceivedError",
            )
            pageFailed = true
            onErrorCallback()
        }
    }

    @Suppress("DEPRECATION")
    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?,
    ) {
        a_2.a.a(
            "onReceivedError",
        )
        // This overload gets no request, so any error it reports marks the page failed.
        pageFailed = true
        onErrorCallback()
    }

    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return url?.let {
            urlFilter(Uri.parse(it))
        } ?: false
    }
}

/*
 * Shows one article page in a WebView and switches between the shimmer, page and error views
 * through the callbacks given to PageWebViewClient. bind loads the article's mobile URL and marks
 * the holder non-recyclable, and onRecycled pauses the WebView and lifts that mark.
 */
package app.media

import app.ui.adapter.ItemListAdapter
import android.view.View
import android.webkit.WebChromeClient
import androidx.core.view.isVisible
import pl.zalsavan.polandin.data.pojo.MediaElement
import app.ui.binding.ArticleWebViewBinding
import app.web.PageWebViewClient

/**
 * RecyclerView holder containing single article WebView page.
 */
class ArticleViewHolder(
    private val viewBinding: ArticleWebViewBinding,
    private val articleUrlResolver: ArticleUrlResolver
) : ItemListAdapter.BaseItemViewHolder<MediaElement>(viewBinding.root) {

    /**
     * Kept for the retry button, where an empty value means there is nothing to reload.
     */
    private var currentUrl: String = DEFAULT_VALUE

    init {
        viewBinding.error.retryButton.setOnClickListener {
            if (currentUrl.isNotEmpty()) viewBinding.webView.loadUrl(currentUrl)
        }

        viewBinding.webView.settings.javaScriptEnabled = true
        viewBinding.webView.webChromeClient = WebChromeClient()
        // Every URL passed to urlFilter goes to the resolver, and the filter returns true.
        viewBinding.webView.webViewClient = PageWebViewClient(
            urlFilter = {
                articleUrlResolver.handleDeepLink(it)
                true
            },
            onErrorCallback = {
                setLoading(false)
                setWebVisible(false)
                setErrorVisible(true)
            },
            onStartedCallback = {
                setLoading(true)
                setWebVisible(false)
                setErrorVisible(false)
            },
            onFinishedCallback = {
                setLoading(false)
                setWebVisible(true)
                setErrorVisible(false)
            }
        )
    }

    override fun onRecycled() {
        viewBinding.webView.onPause()
        setIsRecyclable(true)
    }

    override fun bind(element: MediaElement) {
        // A missing web_url gives an empty URL.
        currentUrl = element.web_url?.let { mobileArticleUrl(context, it) } ?: DEFAULT_VALUE
        // Hidden here and shown again only by the finished callback.
        viewBinding.webView.visibility = View.INVISIBLE
        // The previous article's spinner or error goes too: an empty URL loads nothing, so no
        // callback would clear them.
        setLoading(false)
        setErrorVisible(false)
        // Pairs with onPause in onRecycled, so a bound WebView is resumed and a recycled one is
        // paused.
        viewBinding.webView.onResume()
        // While this holds, RecyclerView will not recycle the holder; onRecycled sets it back to
        // true.
        setIsRecyclable(false)
        viewBinding.webView.loadUrl(currentUrl)
    }

    private fun setErrorVisible(visible: Boolean) {
        viewBinding.error.root.isVisible = visible
    }

    private fun setLoading(loading: Boolean) {
        viewBinding.shimmer.isVisible = loading
    }

    private fun setWebVisible(visible: Boolean) {
        viewBinding.webView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    private companion object {
        const val DEFAULT_VALUE = ""
    }
}

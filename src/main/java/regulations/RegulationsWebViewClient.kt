/*
 * Shows the details fragment's progress bar when the one page it loads starts, and hides it when
 * that page finishes; pages with any other URL leave the bar as it is.
 */
package regulations

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

class RegulationsWebViewClient(private val fragment: RegulationsDetailsFragment) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {

        super.onPageFinished(view, url)

        if(url.equals("https://privacy-policy.example/", false)) RegulationsDetailsFragment.setProgressVisible(fragment, false)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

        super.onPageStarted(view, url, favicon)

        if(url == "https://privacy-policy.example/") RegulationsDetailsFragment.setProgressVisible(fragment, true)
    }
}

/*
 * Shows one web page in a fragment, with a toolbar and a progress bar. onCreateView inflates the
 * layout, and RegulationsDetailsBinder turns it into the WebViewBinding that viewBinding is read
 * through. onViewCreated makes the toolbar the activity's action bar and starts loading the page.
 * RegulationsWebViewClient then shows and hides the progress bar through setProgressVisible as
 * that page starts and finishes.
 */
package regulations

import app.ui.base.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import pl.zalsavan.polandin.R
import app.ui.binding.WebViewBinding
import pl.zalsavan.polandin.utils.FragmentViewBindingDelegate

class RegulationsDetailsFragment : BaseFragment() {
    companion object {
        const val TAG: String = "RegulationsDetailsFragment"

        /**
         * Called from RegulationsWebViewClient; GONE takes the bar out of the layout instead of
         * leaving an empty space where it was.
         */
        fun setProgressVisible(fragment: RegulationsDetailsFragment, visible: Boolean) {
            fragment.viewBinding.progressBar.visibility = if(visible) View.VISIBLE else View.GONE
        }
    }

    private val viewBindingDelegate = FragmentViewBindingDelegate(this, RegulationsDetailsBinder)
    private val viewBinding by viewBindingDelegate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.f_regulations_details, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpViews()
    }

    /**
     * The toolbar's up arrow reaches onOptionsItemSelected only when the fragment has an options
     * menu.
     */
    private fun setUpViews() {
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {

            // android.R.id.home is the id of the up arrow: it acts as a back press and is
            // consumed, while every other item falls through to return false.
            android.R.id.home -> {
                activity?.onBackPressed()

                return true
            }

        }

        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host must be an AppCompatActivity; any other activity type, or no activity at all,
        // makes this cast throw.
        val activity = (activity as AppCompatActivity)

        activity.setSupportActionBar(viewBinding.toolbar)

        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar?.show()

        // The settings and both clients are set before loadUrl, so the page's scripts can run and
        // its start and finish events reach RegulationsWebViewClient.
        viewBinding.webView.settings.javaScriptEnabled = true
        viewBinding.webView.webChromeClient = WebChromeClient()
        viewBinding.webView.webViewClient = RegulationsWebViewClient(this)
        viewBinding.webView.loadUrl("https://privacy-policy.example/")
    }

    // Binds the layout's views and fails with the id of the first missing one.
    object RegulationsDetailsBinder : (View) -> WebViewBinding {

        /**
         * missingId is moved ahead of each lookup, so the exception names the first view the
         * layout lacks.
         */
        override fun invoke(view: View): WebViewBinding {
            var missingId = R.id.progress
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress)
            if (progressBar != null) {
                missingId = R.id.regulationsWebView
                val webView = ViewBindings.findChildViewById<WebView>(view, R.id.regulationsWebView)
                if (webView != null) {
                    missingId = R.id.toolbar
                    val toolBar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                    if (toolBar != null) {
                        // The root of the layout has to be a ConstraintLayout.
                        val root = view as ConstraintLayout
                        return WebViewBinding(root, progressBar, webView, toolBar)
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }
}

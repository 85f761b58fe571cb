/*
 * Hosts the app's screens in one content container, swapping fragments on Navigator callbacks and
 * handing back presses to the visible fragment first. onCreate builds the view binding by looking
 * up views by ID, then observes MainViewModel's network status, which drives an animated banner.
 * The banner is gated by viewmodel.networkStatusEnabled, which onToggled sets. On first creation
 * it picks the splash or regulations screen from a stored preference and checks Google Play for a
 * flexible update. onResume offers a restart once that update has downloaded.
 */
package pl.zalsavan.polandin.ui

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.viewbinding.ViewBindings
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import javax.inject.Inject
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.app.AppLifecycleObserver
import pl.zalsavan.polandin.utils.AppLinkHandler
import app.player.InstallStateListener
import app.player.Navigator
import app.player.ToggleListener
import app.ui.base.BackPressHandler
import app.ui.base.LoggingActivity
import binding.ActivityMainBinding
import app.gallery.GalleryFragment
import app.main.MainFragment
import app.main.MainViewModel
import app.media.ArticleFragment
import app.media.CategoryMediaFragment
import app.media.MediaFeedFragment
import network.NetworkStatus
import app.ui.binding.FrameTextBinding
import settings.prefs.PrefsHolder
import regulations.RegulationsDetailsFragment
import regulations.RegulationsFragment
import splash.SplashFragment
import video.playback.VideoDetailsFragment
import viewmodel.ViewModelFactory

class MainActivity : LoggingActivity(), Navigator, ToggleListener {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Assigned in onCreate before anything reads it, so every view access below depends on
     * onCreate having run.
     */
    lateinit var viewBinding: ActivityMainBinding
    lateinit var viewmodel: MainViewModel
    @Inject
    lateinit var prefsHolder: PrefsHolder

    @Suppress("unused")
    @Inject
    lateinit var appLifecycleObserver: AppLifecycleObserver

    /**
     * Lazy, so the manager is created on first use, which is the listener registration in onCreate
     * after super.onCreate.
     */
    val appUpdateManager: AppUpdateManager by lazy {
        AppUpdateManagerFactory.create(this)
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so every activity instance pairs one
     * registration with one removal.
     */
    private val installStateListener = InstallStateListener(this)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent; the root becomes the content view only once the binding is
        // built.
        val view = layoutInflater.inflate(R.layout.a_main, null, false)
        // Each lookup throws a NullPointerException naming the missing resource, so a layout
        // without content, networkStatus or tvNetworkStatus fails at startup rather than at first
        // use.
        val content = ViewBindings.findChildViewById<FrameLayout>(view, R.id.content)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.content)
            )
        val networkStatusView = ViewBindings.findChildViewById<View>(view, R.id.networkStatus)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.networkStatus)
            )
        // Searched inside the banner frame, not the whole layout.
        val tvNetworkStatus = ViewBindings.findChildViewById<TextView>(networkStatusView, R.id.tvNetworkStatus)
            ?: throw NullPointerException(
                "Missing required view with ID: " + networkStatusView.resources.getResourceName(R.id.tvNetworkStatus)
            )
        // The banner must be a FrameLayout and the root a ConstraintLayout, or these casts throw
        // ClassCastException.
        viewBinding = ActivityMainBinding(
            content,
            FrameTextBinding(networkStatusView as FrameLayout, tvNetworkStatus),
            view as ConstraintLayout
        )
        setContentView(viewBinding.root)

        // Scoped to this activity's ViewModelStore, so viewmodel.networkStatusEnabled survives configuration
        // changes.
        viewmodel = ViewModelProvider(viewModelStore, viewModelFactory)[MainViewModel::class.java]

        // Tied to the activity lifecycle, so states arrive only while it is at least started;
        // updateNetworkStatus may still drop them.
        viewmodel.networkStatus.observe(this) { state ->
            updateNetworkStatus(state.status)
        }

        appUpdateManager.registerListener(installStateListener)

        // Runs only on first creation. After recreation the fragment manager restores the shown
        // fragment itself, and the update check is not repeated.
        if(savedInstanceState == null) {
            // A missing key reads as false, so a fresh install always sees the regulations screen
            // first.
            if(prefsHolder.sharedPreferences.getBoolean("ACCEPTED_REGULATIONS", false))
                showSplashFragment()
            else
                supportFragmentManager.commit(allowStateLoss = false) {
                    replace(
                        R.id.content,
                        RegulationsFragment().also { fragment ->
                            fragment.arguments = Bundle()
                        },
                        RegulationsFragment.TAG
                    )
                }

            // Starts a flexible in-app update when one is available
            appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                ) {
                    // UPDATE_REQUEST_CODE is passed as the request code.
                    appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, this, UPDATE_REQUEST_CODE)
                }
            }
        }
    }

    /**
     * Not added to the back stack, so back on the splash screen falls through to the default
     * handling.
     */
    fun showSplashFragment() {
        supportFragmentManager.commit(allowStateLoss = false) {
            replace(
                R.id.content,
                SplashFragment(), "Splash_Fragment"
            )
        }
    }

    override fun openSplash() {
        showSplashFragment()
    }

    /**
     * Unregisters before super.onDestroy so the listener no longer points at this instance once it
     * is destroyed.
     */
    override fun onDestroy() {
        appUpdateManager.unregisterListener(installStateListener)
        super.onDestroy()
    }

    fun showUpdatedSnackbar() {
        // Indefinite duration keeps the snackbar up until its action runs, and the action asks
        // Play to complete the downloaded update.
        val snackbar = Snackbar.make(
            /* view = */ findViewById<View>(R.id.content)!!,
            /* resId = */ R.string.message_app_updated,
            /* duration = */ Snackbar.LENGTH_INDEFINITE
        )
            .setAction(R.string.restart_app) { appUpdateManager.completeUpdate() }
            .setActionTextColor(ContextCompat.getColor(this, android.R.color.white))
        snackbar.view.setBackgroundColor(ContextCompat.getColor(this, R.color.pale_red))
        // Stretches the snackbar across the full width of its parent.
        snackbar.view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        snackbar.show()
    }

    /**
     * Checked on every resume, so a user who left without restarting sees the prompt again.
     */
    override fun onResume() {
        super.onResume()

        // Offers a restart once a flexible update has been downloaded
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.installStatus() == InstallStatus.DOWNLOADED) {
                showUpdatedSnackbar()
            }
        }
    }

    override fun onToggled(enabled: Boolean) {
        // Stored first, because updateNetworkStatus reads this flag and returns early while it is
        // false.
        viewmodel.networkStatusEnabled = enabled
        if(enabled) {
            // Only DISCONNECTED is replayed, since the CONNECTED branch acts only on a banner that
            // is already shown.
            viewmodel.networkStatus.value?.let { state ->
                if (state.status == NetworkStatus.DISCONNECTED) {
                    updateNetworkStatus(state.status)
                }
            }
        }
        else {
            // Hidden here directly, because updateNetworkStatus would ignore any status while the
            // flag is false.
            TransitionManager.beginDelayedTransition(viewBinding.root, createTransition())
            viewBinding.networkStatus.frame.visibility = View.GONE
        }
    }

    /**
     * Limits the animation to the banner frame, so other views in the root change without
     * animating.
     */
    private fun createTransition(): Transition = AutoTransition().apply {
        addTarget(viewBinding.networkStatus.frame)
    }

    private fun updateNetworkStatus(status: NetworkStatus) {
        // While viewmodel.networkStatusEnabled is false every status change is ignored, so the banner keeps
        // whatever state it had until the flag turns true.
        if(!viewmodel.networkStatusEnabled)
            return
        // beginDelayedTransition is called before a visibility change so that change animates;
        // statuses other than the two below leave the banner untouched.
        when(status) {
            NetworkStatus.DISCONNECTED -> {
                viewBinding.networkStatus.textView.text = getString(R.string.error_no_connection)
                TransitionManager.beginDelayedTransition(viewBinding.root, createTransition())
                viewBinding.networkStatus.frame.visibility = View.VISIBLE
                viewBinding.networkStatus.frame.setBackgroundColor(ContextCompat.getColor(this, R.color.vermillion))
            }
            NetworkStatus.CONNECTED -> {
                // isShown is true only if the frame and all its ancestors are visible, so a hidden
                // banner stays hidden without flashing the reconnect message.
                if(viewBinding.networkStatus.frame.isShown) {
                    viewBinding.networkStatus.textView.text = getString(R.string.connection_gained)
                    // For 2000 ms the green "connection gained" banner fades out, because colour,
                    // text and visibility all change within one transition.
                    val transition = createTransition().apply { duration = 2000 }
                    TransitionManager.beginDelayedTransition(viewBinding.root, transition)
                    viewBinding.networkStatus.frame.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_sea_green))
                    viewBinding.networkStatus.frame.visibility = View.GONE
                }
            }
            else -> {}
        }
    }

    override fun onBackPressed() {
        // The fragment in the content container gets first refusal; it consumes the press by
        // returning true, otherwise default handling runs.
        when(val fragment = supportFragmentManager.findFragmentById(R.id.content)) {
            is BackPressHandler -> {
                if (!fragment.handleBackPress()) {
                    super.onBackPressed()
                }
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    override fun onAppLinkClicked(link: AppLinkHandler.Link) {
        // VideoLink goes through openVideo and GalleryLink opens the gallery by ID; any other link
        // type is ignored.
        when(link) {
            is AppLinkHandler.VideoLink -> openVideo(link.videoId)
            is AppLinkHandler.GalleryLink -> {
                supportFragmentManager.commit {
                    replace(
                        R.id.content,
                        GalleryFragment()
                            .also { fragment ->
                                fragment.arguments =
                                    Bundle().apply { putLong(GalleryFragment.GALLERY_ID_EXTRA, link.galleryId) }
                            },
                        GalleryFragment.TAG
                    )
                    // Added with no name, so back returns to the fragment that was replaced.
                    addToBackStack(null)
                }
            }
            else -> return
        }
    }

    override fun onUrlOpened(url: Uri) {
        // Opens the URL in a Custom Tab with the share action enabled.
        val intent = CustomTabsIntent.Builder().run {
            setShareState(CustomTabsIntent.SHARE_STATE_ON)
            build()
        }
        intent.launchUrl(this, url)
    }

    override fun openVideo(videoId: Long) {
        // The video ID travels under the key "ARGS_ARTICLE_ID", which VideoDetailsFragment has to
        // read back.
        supportFragmentManager.commit {
            replace(
                R.id.content,
                VideoDetailsFragment()
                    .also { fragment ->
                        fragment.arguments = Bundle().apply { putLong("ARGS_ARTICLE_ID", videoId) }
                    },
                MainFragment.MAIN_FRAGMENT_TAG
            )
            addToBackStack(null)
        }
    }

    override fun openMain() {
        // Replaces whatever is shown without a back stack entry, so back from main falls through
        // to the default handling.
        supportFragmentManager.commit {
            replace(
                R.id.content,
                MainFragment()
                    .also { fragment ->
                        fragment.arguments = Bundle()
                    },
                MainFragment.MAIN_FRAGMENT_TAG
            )
        }
    }

    override fun popFragmentBackStack() {
        // Pops every entry down to and including the most recent one named FRAGMENT_BACKSTACK;
        // popBackStack runs asynchronously.
        supportFragmentManager.popBackStack(
            "FRAGMENT_BACKSTACK",
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    override fun openCategoryArticle(categoryId: Long, articleId: Long) {
        // Passes both IDs in one bundle, with the category under "intent_extra_category_id" and
        // the article under ArticleFragment.ARTICLE_ID_EXTRA.
        supportFragmentManager.commit {
            replace(R.id.content,
                CategoryMediaFragment()
                    .also { fragment ->
                        fragment.arguments = Bundle().apply {
                            putLong("intent_extra_category_id", categoryId)
                            putLong(ArticleFragment.ARTICLE_ID_EXTRA, articleId)
                        }
                    },
                "CategoryArticlesFragment")
            addToBackStack(null)
        }
    }

    override fun openHomeArticle(articleId: Long) {
        // The article ID uses the same key as in openCategoryArticle, but the host here is
        // MediaFeedFragment.
        supportFragmentManager.commit {
            replace(
                R.id.content, MediaFeedFragment()
                    .also { fragment ->
                        fragment.arguments =
                            Bundle().apply { putLong(ArticleFragment.ARTICLE_ID_EXTRA, articleId) }
                    },
                "HomeCategoryArticlesFragment"
            )
            addToBackStack(null)
        }
    }

    override fun openRegulationsDetails() {
        //open regulation fragment
        supportFragmentManager.commit {
            // Placed on the back stack, so back returns to the screen that opened the details.
            replace(
                R.id.content, RegulationsDetailsFragment()
                    .also { fragment ->
                        fragment.arguments = Bundle()
                    },
                RegulationsDetailsFragment.TAG
            )
            addToBackStack(null)
        }
    }

    companion object {
        /**
         * Passed to startUpdateFlowForResult in onCreate as the update flow's request code.
         */
        const val UPDATE_REQUEST_CODE = 0
    }
}

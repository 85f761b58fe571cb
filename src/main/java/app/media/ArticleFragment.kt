/*
 * Hosts a horizontal, page-snapping list of articles under a toolbar, and leaves data loading,
 * adapter setup and id lookup to subclasses. The selected article id lives in articleId: onCreate
 * restores it, ArticleIndexListener updates it as the list index changes, onSaveInstanceState
 * saves it and scrollToArticle uses it. Subclass hooks run in a set order: initViewModel in
 * onCreate, then initAdapter, setupRecycler and observeViewModel once the view and layout manager
 * exist. The toolbar menu shares the current article's URL with the mobile query parameter
 * stripped.
 */
package app.media

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.SnapHelper
import androidx.viewbinding.ViewBindings
import app.ui.binding.RecyclerToolbarBinding
import app.ui.base.PortraitFragment
import com.google.android.material.appbar.AppBarLayout
import pl.zalsavan.polandin.utils.viewBinding
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.data.pojo.MediaElement
import app.player.Navigator
import scroll.ScrollListener

/**
 * Base article screen with toolbar, share action and swipe carousel.
 */
abstract class ArticleFragment : PortraitFragment(), ArticleUrlResolver {

    /**
     * Built from the root view by ArticleBinder, which throws if the app bar, list or toolbar is
     * absent.
     */
    internal val viewBinding: RecyclerToolbarBinding by viewBinding(ArticleBinder)

    /**
     * NO_ID (-1) means no article has been chosen yet; ArticleIndexListener never writes -1 here.
     */
    var articleId: Long = NO_ID
    /**
     * Assigned in onViewCreated, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var layoutManager: LinearLayoutManager

    /**
     * Configures article list adapter.
     */
    protected abstract fun initAdapter()

    /**
     * Loads article data.
     */
    protected abstract fun initViewModel()

    /**
     * Observes data source after view creation.
     */
    protected abstract fun observeViewModel()

    /**
     * Finds adapter position for article id.
     */
    protected abstract fun findPositionById(id: Long): Int

    /**
     * Returns article id for adapter index.
     */
    abstract fun getItemId(index: Int): Long

    /**
     * Returns currently selected article.
     */
    protected abstract fun getCurrentItem(): MediaElement?

    /**
     * Applies article specific UI setup.
     */
    protected abstract fun setupRecycler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.f_article, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Only the saved id is read here. The argument id is read later, in scrollToArticle, so a
        // restored id takes precedence over the one passed in.
        articleId = savedInstanceState?.getLong(ARTICLE_ID_EXTRA, NO_ID) ?: NO_ID
        // Runs before any view exists, so observing waits for observeViewModel in onViewCreated.
        initViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = requireActivity() as AppCompatActivity
        activity.setSupportActionBar(viewBinding.toolbar)

        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar?.show()

        // Set before initAdapter so that subclass adapter code can rely on the horizontal manager.
        layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        viewBinding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = this@ArticleFragment.layoutManager
            initAdapter()
            // PagerSnapHelper settles the list on one article at a time, like a pager.
            val snapHelper: SnapHelper = PagerSnapHelper()
            val indexListener = ArticleIndexListener(this@ArticleFragment)
            snapHelper.attachToRecyclerView(this)
            // The index listener is handed to ScrollListener together with the snap helper, and
            // each index it receives is written to articleId through getItemId.
            addOnScrollListener(ScrollListener(snapHelper, 1, indexListener))
        }

        // Both hooks run after the recycler has its manager, adapter and listeners.
        setupRecycler()
        observeViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_article, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.article_share -> {
                // With no current item or no web_url nothing is shared, yet the click still counts
                // as handled.
                getCurrentItem()?.web_url?.let {
                    mobileArticleUrl(requireActivity(), it)
                        .removeExtraPortalParams()
                        .let { url ->
                            val context: Context = requireActivity()
                            val intent = Intent()
                            intent.action = Intent.ACTION_SEND
                            intent.type = "text/plain"
                            intent.putExtra(Intent.EXTRA_TEXT, url)
                            // A chooser titled with R.string.share lists the apps that accept
                            // plain-text ACTION_SEND.
                            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)))
                        }
                }
                true
            }

            android.R.id.home -> {
                activity?.onBackPressed()
                true
            }
            else -> false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the id that onCreate reads back when the fragment is recreated.
        outState.putLong(ARTICLE_ID_EXTRA, articleId)
    }

    /**
     * Resolves the article URL and removes the mobile query parameters.
     */
    fun browserUri(src: Uri): Uri {
        // Only the two forms that begin with '?' are removed, and matching ignores case. A URL
        // ending in ?MOBILE=TRUE loses that suffix, while &mobile=1 stays.
        return Uri.parse(
            resolveArticleUrl(requireActivity(), src.toString())
                .replace("?mobile=1", "", ignoreCase = true)
                .replace("?mobile=true", "", ignoreCase = true)
        )
    }

    /**
     * Applies the same removal as browserUri to the shared URL.
     */
    private fun String.removeExtraPortalParams(): String = this
        .replace("?mobile=1", "", ignoreCase = true)
        .replace("?mobile=true", "", ignoreCase = true)

    /**
     * Scrolls carousel/list to requested article id.
     */
    fun scrollToArticle() {
        // Bundle.getLong without a default returns 0 for a missing key, so this branch gives NO_ID
        // only when arguments is null.
        val id = if (articleId != NO_ID) articleId else arguments?.getLong(ARTICLE_ID_EXTRA) ?: NO_ID
        val position = (findPositionById(id))
        // An id that is not in the list ends the screen through the host activity. The host must
        // implement Navigator, or the cast throws.
        if (position == -1)
            (requireActivity() as Navigator).popFragmentBackStack()
        else
            viewBinding.recyclerView.scrollToPosition(position)
    }

    companion object {

        /**
         * Checks views in the order app bar, list, toolbar, and missingId tracks the one being
         * checked so the exception names the first absent view. For example, with an app bar but
         * no rvArticles, the message names rvArticles. The app bar is only checked, not kept, and
         * a root that is not a ConstraintLayout fails the cast.
         */
        private object ArticleBinder : (View) -> RecyclerToolbarBinding {
            override fun invoke(view: View): RecyclerToolbarBinding {
                var missingId = R.id.appBar
                if ((ViewBindings.findChildViewById<View>(view, R.id.appBar) as AppBarLayout?) != null) {
                    missingId = R.id.rvArticles
                    val rvArticles = ViewBindings.findChildViewById<View>(view, R.id.rvArticles) as RecyclerView?
                    if (rvArticles != null) {
                        missingId = R.id.toolbar
                        val toolbar = ViewBindings.findChildViewById<View>(view, R.id.toolbar) as Toolbar?
                        if (toolbar != null) {
                            return RecyclerToolbarBinding(view as ConstraintLayout, rvArticles, toolbar)
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
        }

        /**
         * The same key is used for the fragment arguments and the saved state bundle.
         */
        const val ARTICLE_ID_EXTRA = "intent_extra_article_id"

        private const val NO_ID = -1L
    }
}

/*
 * Shows the home media list in a grid, with a shimmer placeholder, pull-to-refresh and an error
 * view with a retry button. It takes HomeCategoryViewModel from the activity's store and observes
 * its categories for the view's lifetime. The view is wired in onViewCreated before the view model
 * is attached. Each refresh asks the repository for a new source and adds it to categories, where
 * ReloadObserver copies its values and detaches it once it reports SUCCESS or ERROR.
 */
package app.home

import app.ui.base.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.CallbackDispatcher
import app.player.Navigator
import pl.zalsavan.polandin.utils.viewBinding
import app.ui.click.PlayerOverlayClickListener
import app.ui.decoration.GridSpacingItemDecoration
import com.bumptech.glide.Glide
import home.listing.HomeCategoryAdapter
import javax.inject.Inject
import pl.zalsavan.polandin.R
import app.ui.adapter.ItemTapListener
import app.ui.binding.ShimmerRefreshBinding
import pl.zalsavan.polandin.data.pojo.MediaElement
import viewmodel.ViewModelFactory

class HomePageFragment : BaseFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @JvmField
    var navigator: Navigator? = null

    val viewBinding by viewBinding(ShimmerRefreshBinding::bind)

    lateinit var homeCategoryViewModel: HomeCategoryViewModel
    /**
     * Opens the tapped element by its id; a tap does nothing while navigator is null.
     */
    private val itemTapListener = ItemTapListener<MediaElement> { navigator?.openHomeArticle(it.id) }
    /**
     * Receives every categories update once initViewModel ties it to the view lifecycle.
     */
    private val categoriesObserver = CallbackDispatcher(this, 4)

    /**
     * Created on first use and reused across view recreations, with Glide bound to this fragment's
     * lifecycle.
     */
    val adapter: HomeCategoryAdapter by lazy {
        HomeCategoryAdapter(itemTapListener, Glide.with(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.f_home_page, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initSwipeRefresh()
        initErrorLayout()
        initRecyclerView()
        initViewModel()
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so the old list is taken off it here.
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = null
        super.onDestroyView()
    }

    private fun initViewModel() {
        // Scoped to the activity, so the view model and its list outlive this fragment's view;
        // activity!! throws if the fragment is not attached.
        homeCategoryViewModel = ViewModelProvider(activity!!.viewModelStore, viewModelFactory)
            .get(HomeCategoryViewModel::class.java)

        // Using viewLifecycleOwner stops delivery when the view is destroyed, so a recreated view
        // does not leave a second active observer.
        homeCategoryViewModel.categories.observe(viewLifecycleOwner, categoriesObserver)
    }

    override fun onResume() {
        super.onResume()
        // The shimmer animates only while the fragment is resumed.
        viewBinding.shimmer.startShimmer()
    }

    override fun onPause() {
        super.onPause()
        viewBinding.shimmer.stopShimmer()
    }

    private fun initSwipeRefresh() {
        viewBinding.refreshLayout.setColorSchemeResources(R.color.pale_red)
        // Pulling down starts a new load through loadCategories.
        viewBinding.refreshLayout.setOnRefreshListener { loadCategories() }
    }

    private fun initErrorLayout() {
        viewBinding.error.retryButton.setOnClickListener(PlayerOverlayClickListener(this, 3))
    }

    private fun initRecyclerView() {
        val columnItemSpacing = resources.getDimensionPixelOffset(R.dimen.grid_items_spacing)
        // With a value of 3, the first item fills a whole row and the rest sit three to a row.
        var spanCount = resources.getInteger(R.integer.home_category_grid_columns_count)
        val configGridLayoutManager = GridLayoutManager(context, spanCount)
            .apply {
                // The first item spans the whole row
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        val isFirstGridItem = position == 0

                        // For example, with 2 columns position 0 gets span 2, and positions 1 and
                        // 2 share the next row.
                        return if (isFirstGridItem) spanCount else 1
                    }
                }
            }
        val itemDecoration = GridSpacingItemDecoration(configGridLayoutManager, spanCount, columnItemSpacing)

        with(viewBinding.recyclerView) {
            layoutManager = configGridLayoutManager
            addItemDecoration(itemDecoration)
            // The RecyclerView's own size does not change when the adapter's contents change.
            setHasFixedSize(true)
            adapter = this@HomePageFragment.adapter
        }
    }

    /**
     * Hiding progress also ends the pull-to-refresh spinner, so one call clears both indicators.
     */
    fun showProgress(isVisible: Boolean) {
        viewBinding.shimmer.isVisible = isVisible

        if (!isVisible) {
            viewBinding.refreshLayout.isRefreshing = false
        }
    }

    /**
     * Each show method toggles only its own view; callers set all three to switch states.
     */
    fun showContent(isVisible: Boolean) {
        viewBinding.recyclerView.isVisible = isVisible
    }

    fun showError(isVisible: Boolean) {
        viewBinding.error.root.isVisible = isVisible
    }

    /**
     * Throws UninitializedPropertyAccessException if called before initViewModel has run.
     */
    fun loadCategories() {
        val source = homeCategoryViewModel.homePageRepository.loadMediaElements()
        homeCategoryViewModel.categories.addSource(source, ReloadObserver(homeCategoryViewModel, source))
    }
}

package app.home

import app.ui.base.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.media.CallbackDispatcher
import app.player4.PlayerListener
import pl.zalsavan.polandin.utils.viewBinding
import com.google.android.play.core.assetpacks.s0
import decoration.SpaceItemDecoration
import home.listing.HomeCategoryAdapter
import javax.inject.Inject
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.databinding.FHomePageBinding
import refresh.RefreshListener
import ui.error.ArticleClickListener
import ui.live.RetryListener
import viewmodel.ViewModelFactory

class HomePageFragment : BaseFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private var imageLoader: PlayerListener? = null

    val viewBinding by viewBinding(FHomePageBinding::bind)

    lateinit var homeCategoryViewModel: HomeCategoryViewModel
    private val retryListener = RetryListener(this)
    private val categoriesObserver = CallbackDispatcher(this, 4)

    /**
     * Built on first access in initRecyclerView and kept on the fragment, so it survives view
     * recreation.
     */
    val categoryAdapter: HomeCategoryAdapter by lazy {
        HomeCategoryAdapter(retryListener, s0.P(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.f_home_page, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initViewModel runs last so the views it updates are already configured when the first
        // value arrives.
        initSwipeRefresh()
        initErrorLayout()
        initRecyclerView()
        initViewModel()
    }

    private fun initViewModel() {
        // Activity-scoped, so loaded categories outlive this view and are shared; activity!!
        // throws when the fragment is detached.
        homeCategoryViewModel = ViewModelProvider(activity!!.viewModelStore, viewModelFactory)
            .get(HomeCategoryViewModel::class.java)

        // viewLifecycleOwner stops delivery once the view is destroyed, so no update reaches a
        // stale binding.
        homeCategoryViewModel.categories.observe(viewLifecycleOwner, categoriesObserver)
    }

    override fun onResume() {
        super.onResume()
        // Shimmer animates only while resumed; onPause stops it again.
        viewBinding.loadingView.startShimmer()
    }

    override fun onPause() {
        super.onPause()
        viewBinding.loadingView.stopShimmer()
    }

    private fun initSwipeRefresh() {
        viewBinding.swipeRefresher.setColorSchemeResources(R.color.pale_red)
        viewBinding.swipeRefresher.setOnRefreshListener(RefreshListener(this))
    }

    private fun initErrorLayout() {
        viewBinding.errorView.retryButton.setOnClickListener(ArticleClickListener(this))
    }

    private fun initRecyclerView() {
        val columnItemSpacing = resources.getDimensionPixelOffset(R.dimen.grid_items_spacing)
        var spanCount = resources.getInteger(R.integer.home_category_grid_columns_count)
        val configGridLayoutManager = GridLayoutManager(context, spanCount)
            .apply {
                // The first item spans the whole row
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // With spanCount 2, position 0 takes span 2 and every later item takes span 1.
                    override fun getSpanSize(position: Int): Int {
                        val isFirstGridItem = position == 0

                        return if (isFirstGridItem) spanCount else 1
                    }
                }
            }
        val itemDecoration = SpaceItemDecoration(configGridLayoutManager, spanCount, columnItemSpacing)

        with(viewBinding.rvHomeCategory) {
            layoutManager = configGridLayoutManager
            addItemDecoration(itemDecoration)
            // Content changes do not resize the RecyclerView itself, letting it skip relayouts.
            setHasFixedSize(true)
            adapter = this@HomePageFragment.categoryAdapter
        }
    }

    fun setLoadingVisible(isVisible: Boolean) {
        viewBinding.loadingView.isVisible = isVisible

        // Hiding the loader also ends the pull-to-refresh spinner; showing it leaves the spinner
        // untouched.
        if (!isVisible) {
            viewBinding.swipeRefresher.isRefreshing = false
        }
    }

    fun setCategoryListVisible(isVisible: Boolean) {
        viewBinding.rvHomeCategory.isVisible = isVisible
    }

    fun setErrorVisible(isVisible: Boolean) {
        viewBinding.errorView.root.isVisible = isVisible
    }

    fun loadCategories() {
        // Adds the reload as another source of categories, with results passed through
        // ReloadObserver.
        homeCategoryViewModel.categories.addSource(
            homeCategoryViewModel.homePageRepository.loadMediaElements(),
            ReloadObserver(homeCategoryViewModel)
        )
    }

    companion object

}

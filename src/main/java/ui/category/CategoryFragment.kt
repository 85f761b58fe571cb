/*
 * Shows one category's paged media items in a grid with pull-to-refresh, a shimmer placeholder and
 * an error panel with a retry button. The category id from the fragment arguments selects an
 * activity-scoped CategoryViewModel, which must be loaded in onCreate before onViewCreated
 * observes its LiveData fields. Item taps go to the navigator, and the show methods switch which
 * of the list, the error panel and the shimmer is visible.
 */
package ui.category

import app.ui.base.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import viewmodel.ViewModelFactory
import app.media.CallbackDispatcher
import app.player.FragmentErrorObserver
import app.player.Navigator
import app.ui.decoration.GridSpacingItemDecoration
import app.ui.adapter.ItemTapListener
import app.ui.binding.ShimmerRefreshContentBinding
import app.ui.listing.MediaListAdapter
import com.bumptech.glide.Glide
import javax.inject.Inject
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.data.pojo.MediaElement
import pl.zalsavan.polandin.utils.viewBinding

class CategoryFragment : BaseFragment() {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    @JvmField
    var navigator: Navigator? = null

    val viewBinding: ShimmerRefreshContentBinding by viewBinding(ShimmerRefreshContentBinding::bind)

    /**
     * Returns 0 when arguments is null or has no CATEGORY_ID entry.
     */
    val categoryId: Long
        get() = arguments?.getLong("CATEGORY_ID") ?: 0L

    lateinit var itemsAdapter: MediaListAdapter
    lateinit var viewModel: CategoryViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The category id is the ViewModel key, so each category gets its own instance in the
        // activity's store, and that instance outlives recreation of this fragment.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(
            categoryId.toString(),
            CategoryViewModel::class.java
        )
        // Calling this on every onCreate is harmless because loadCategory returns early once an id
        // is set; it must run before the observers read the ViewModel's lateinit fields.
        viewModel.loadCategory(categoryId)
        itemsAdapter = MediaListAdapter(Glide.with(this), viewModel::retry).apply {
            // A tap opens the tapped item's article by its id within this category; nothing
            // happens if no navigator was injected.
            listener = ItemTapListener { navigator?.openCategoryArticle(categoryId, it.id) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.f_category, container, false
        )
    }

    override fun onResume() {
        super.onResume()

        // The shimmer animates only while the fragment is resumed and is stopped again in onPause.
        viewBinding.shimmer.startShimmer()
    }

    override fun onPause() {
        super.onPause()

        viewBinding.shimmer.stopShimmer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewBinding) {
            refreshLayout.setColorSchemeResources(R.color.pale_red)
            // Pull-to-refresh reloads the list from its first page.
            refreshLayout.setOnRefreshListener(RefreshAction(this@CategoryFragment)::invoke)

            error.retryButton.setOnClickListener { retry() }

            val itemsSpacing = resources.getDimensionPixelOffset(R.dimen.grid_items_spacing)
            val spanCount = resources.getInteger(R.integer.articles_category_grid_columns_count)
            val layoutManager = GridLayoutManager(
                requireContext(), spanCount
            ).apply {
                // With, say, 2 columns, the first item spans both columns and every later item
                // takes one.
                spanSizeLookup = CategorySpanSizeLookup(spanCount)
            }

            with(recyclerView) {
                setHasFixedSize(true)
                setLayoutManager(layoutManager)
                addItemDecoration(GridSpacingItemDecoration(
                    layoutManager, spanCount,
                    itemsSpacing
                ))
                setAdapter(itemsAdapter)
            }

            viewModel.categoryItemsList.observe(viewLifecycleOwner, FragmentErrorObserver(this@CategoryFragment, 3))

            viewModel.initialLoadState.observe(viewLifecycleOwner, CallbackDispatcher(this@CategoryFragment, 3))

            // The adapter shows the load-more state through setNotice; it was given
            // viewModel::retry as its retry action.
            viewModel.loadMoreState.observe(viewLifecycleOwner) {
                itemsAdapter.setNotice(it)
            }
        }
    }

    /**
     * Hides the error panel and shows the shimmer before retrying, so the placeholder is visible
     * while the load repeats.
     */
    private fun retry() {
        viewBinding.error.root.visibility = View.GONE
        viewBinding.shimmer.visibility = View.VISIBLE

        viewModel.retry()
    }

    fun showContent(visible: Boolean) {
        viewBinding.recyclerView.visibility = if(visible) View.VISIBLE else View.GONE
    }

    fun showError(visible: Boolean) {
        viewBinding.error.root.visibility = if(visible) View.VISIBLE else View.GONE
    }

    fun showProgress(visible: Boolean) {
        viewBinding.shimmer.visibility = if(visible) View.VISIBLE else View.GONE

        // Hiding progress also ends the pull-to-refresh spinner, so a spinner started by a pull
        // clears once loading stops.
        if(!visible)
            viewBinding.refreshLayout.setRefreshing(false)
    }
}

package ui.category

import app.ui.base.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.j0_2
import androidx.recyclerview.widget.GridLayoutManager
import viewmodel.ViewModelFactory
import app.media.CallbackDispatcher
import app.player3.FragmentErrorObserver
import app.player4.PlayerListener
import app.ui.decoration.GridSpacingItemDecoration
import app.ui.listing.MediaListAdapter
import com.google.android.play.core.assetpacks.s0
import javax.inject.Inject
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.databinding.FCategoryBinding
import pl.zalsavan.polandin.utils.viewBinding

class CategoryFragment : BaseFragment() {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    var dependencies: PlayerListener? = null

    val viewBinding: FCategoryBinding by viewBinding(FCategoryBinding::bind)

    /**
     * Returns 0 when h is null or has no CATEGORY_ID entry.
     */
    val categoryId: Long
        get() = h?.getLong("CATEGORY_ID") ?: 0L

    lateinit var itemsAdapter: MediaListAdapter
    lateinit var viewModel: CategoryViewModel

    override fun O(savedInstanceState: Bundle?) {
        super.O(savedInstanceState)

        // Keyed by category id, so fragments for different categories get separate view models.
        viewModel = j0_2.b(k0(), viewModelFactory).b(
            categoryId.toString(),
            CategoryViewModel::class.java
        )
        // The view model ignores every call after the first, so reruns on recreation reload
        // nothing.
        viewModel.loadCategory(categoryId)
        // Created before the view exists and reused when the view is rebuilt.
        itemsAdapter = MediaListAdapter(s0.P(this), RefreshAction(this)).apply {
            itemListener = CategoryItemListener(this@CategoryFragment)
        }
    }

    override fun Q(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached here; the fragment's container attaches the view itself.
        return inflater.inflate(
            R.layout.f_category, container, false
        )
    }

    override fun X() {
        super.X()

        viewBinding.loadingView.c()
    }

    override fun Y() {
        super.Y()

        viewBinding.loadingView.b()
    }

    override fun c0(view: View, savedInstanceState: Bundle?) {
        super.c0(view, savedInstanceState)

        with(viewBinding) {
            swipeRefresher.setColorSchemeResources(R.color.pale_red)
            // Pull-to-refresh runs retry, the same action as the error view's button.
            swipeRefresher.setOnRefreshListener(this@CategoryFragment::retry)

            errorView.retryButton.setOnClickListener { retry() }

            val itemsSpacing = B().getDimensionPixelOffset(R.dimen.grid_items_spacing)
            // The same count goes to the span lookup and the decoration, so all three must agree.
            val spanCount = B().getInteger(R.integer.articles_category_grid_columns_count)
            val layoutManager = GridLayoutManager(
                r(), spanCount
            ).apply {
                M = CategorySpanSizeLookup(spanCount)
            }

            with(rvCategoryItems) {
                setHasFixedSize(true)
                setLayoutManager(layoutManager)
                g(GridSpacingItemDecoration(
                    layoutManager, spanCount,
                    itemsSpacing
                ))
                setAdapter(itemsAdapter)
            }

            viewModel.categoryItemsList.f(F(), FragmentErrorObserver(this@CategoryFragment, 3))

            viewModel.initDateState.f(F(), CallbackDispatcher(this@CategoryFragment, 3))

            viewModel.loadMoreState.f(F()) {
                itemsAdapter.setLoadMoreState(it)
            }
        }
    }

    private fun retry() {
        // Switch to loading before retrying so that later state callbacks can change the views
        // again.
        viewBinding.errorView.root.visibility = View.GONE
        viewBinding.loadingView.visibility = View.VISIBLE

        viewModel.retry()
    }

    fun setItemsVisible(visible: Boolean) {
        viewBinding.rvCategoryItems.visibility = if(visible) View.VISIBLE else View.GONE
    }

    fun setErrorVisible(visible: Boolean) {
        viewBinding.errorView.root.visibility = if(visible) View.VISIBLE else View.GONE
    }

    fun setLoadingVisible(visible: Boolean) {
        viewBinding.loadingView.visibility = if(visible) View.VISIBLE else View.GONE

        // Hiding loading also clears the swipe indicator left on by pull-to-refresh.
        if(!visible)
            viewBinding.swipeRefresher.setRefreshing(false)
    }

    companion object
}

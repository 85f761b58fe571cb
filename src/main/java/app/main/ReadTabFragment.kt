package app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.media.CallbackDispatcher
import app.ui.base.BaseFragment
import app.ui.binding.TabPagerBinding
import categories.CategoriesViewModel
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.utils.viewBinding
import ui.pager.CategoryPagerAdapter
import viewmodel.ViewModelFactory

/**
 * The read tab: a pager with the home page and one page per article category, under their tabs.
 */
class ReadTabFragment : BaseFragment() {

    lateinit var viewModelFactory: ViewModelFactory
    lateinit var viewModel: CategoriesViewModel
    lateinit var pagerAdapter: CategoryPagerAdapter
    val binding by viewBinding(TabPagerBinding::bind)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.f_read_tab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pagerAdapter = CategoryPagerAdapter(requireContext(), childFragmentManager)
        binding.pager.adapter = pagerAdapter
        binding.tabs.setupWithViewPager(binding.pager)
        binding.pager.addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                for (i in 0 until binding.tabs.tabCount) {
                    (binding.tabs.getTabAt(i)?.customView as TextView?)?.let { setTabSelected(it, i == position) }
                }
            }
        })
        binding.error.retryButton.setOnClickListener { viewModel.loadCategories() }
        viewModel = ViewModelProvider(this, viewModelFactory).get(CategoriesViewModel::class.java)
        viewModel.categories.observe(viewLifecycleOwner, CallbackDispatcher(this, 2))
    }

    fun showError(visible: Boolean) {
        binding.error.root.isVisible = visible
    }

    fun showProgress(visible: Boolean) {
        binding.shimmer.isVisible = visible
    }

    fun setTabSelected(textView: TextView, selected: Boolean) {
        textView.isSelected = selected
    }

    companion object {
        const val TAG = "ReadTabFragment"
    }
}

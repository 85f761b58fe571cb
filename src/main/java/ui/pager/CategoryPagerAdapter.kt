/*
 * Supplies the pager's pages: a home page first, then one CategoryFragment per category, each
 * given its category id under CATEGORY_ID.
 */
package ui.pager

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.core.os.bundleOf
import app.home.HomePageFragment
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.data.pojo.MediaCategory
import ui.category.CategoryFragment

class CategoryPagerAdapter(
    var context: Context,
    manager: FragmentManager
) : FragmentStatePagerAdapter(manager) {
    private val categories = ArrayList<MediaCategory>()

    /**
     * There are no pages until categories arrive; after that the home page adds one, so 3
     * categories give 4 pages and page 1 shows categories[0].
     */
    override fun getCount(): Int {
        return if (categories.isEmpty()) 0
        else categories.size + 1
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if(position == 0)
            context.getString(R.string.category_name_home)
        else
            categories[position - 1].title
    }

    /**
     * Replaces the whole list and tells the pager to rebuild its pages.
     */
    fun setCategories(newCategories: List<MediaCategory>) {
        categories.clear()
        categories.addAll(0, newCategories)
        notifyDataSetChanged()
    }

    /**
     * Page 0 is the home page; every other page is its category's list.
     */
    override fun getItem(position: Int): Fragment =
        if (position == 0) HomePageFragment()
        else CategoryFragment().apply { arguments = bundleOf("CATEGORY_ID" to categories[position - 1].id) }
}

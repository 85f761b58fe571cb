package ui.pager

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.b0_2
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.data.pojo.MediaCategory

class CategoryPagerAdapter(
    private var context: Context,
    manager: FragmentManager
) : b0_2(manager) {
    private val categories = ArrayList<MediaCategory>()

    /**
     * With no categories the pager shows nothing; otherwise it adds one leading home page.
     */
    override fun c(): Int {
        return if (categories.isEmpty()) 0
        else categories.size + 1
    }

    /**
     * Page 0 is home, so category titles are read one index back.
     */
    override fun d(position: Int): CharSequence {
        return if(position == 0)
            context.getString(R.string.category_name_home)
        else
            categories[position - 1].title
    }

    fun setCategories(newCategories: List<MediaCategory>) {
        categories.clear()
        // The list is fully replaced, not merged, on every call.
        categories.addAll(0, newCategories)
        synchronized(this) {
            b?.onChanged()
        }
        a.notifyChanged()
    }
}

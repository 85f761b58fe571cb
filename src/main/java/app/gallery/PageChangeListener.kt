/*
 * Shows the gallery's page counter whenever a page is selected; scroll and scroll-state callbacks
 * are ignored.
 */
package app.gallery

import androidx.viewpager.widget.ViewPager

class PageChangeListener(private val fragment: GalleryFragment) :
    ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) = Unit

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) = Unit

    override fun onPageSelected(position: Int) {
        fragment.showPageCounter()
    }
}

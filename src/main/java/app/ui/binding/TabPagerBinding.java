package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;

import binding.LayoutBinding;

/**
 * Tabs over a pager, with shimmer and error views alongside.
 */
public final class TabPagerBinding implements LayoutBinding {

  @NonNull public final ErrorBinding error;

  @NonNull public final ShimmerFrameLayout shimmer;

  @NonNull public final TabLayout tabLayout;

  @NonNull public final ViewPager pager;

  /**
   * The constructor order (tabLayout, pager, error, shimmer) differs from the field order. Follow
   * the constructor when building one.
   */
  public TabPagerBinding(@NonNull TabLayout tabLayout, @NonNull ViewPager pager,
      @NonNull ErrorBinding error, @NonNull ShimmerFrameLayout shimmer) {
    this.tabLayout = tabLayout;
    this.pager = pager;
    this.error = error;
    this.shimmer = shimmer;
  }
}

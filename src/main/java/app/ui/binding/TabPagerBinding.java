/*
 * Binds a tabbed screen made of a TabLayout, a ViewPager, an error section and a shimmer loading
 * layout under an untyped root. bind resolves the tabs and pager first, then the error view, which
 * it wraps with ErrorBinding.bind, and then the shimmer. The first missing id is reported by
 * resource name in a NullPointerException.
 */
package app.ui.binding;

import pl.zalsavan.polandin.R;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

public final class TabPagerBinding implements ViewBinding {

  /**
   * Plain View root; getRoot returns whatever view bind received, with no cast.
   */
  @NonNull private final View rootView;

  @NonNull public final ErrorBinding error;

  @NonNull public final ShimmerFrameLayout shimmer;

  @NonNull public final TabLayout tabs;

  @NonNull public final ViewPager pager;

  /**
   * The constructor order (tabs, pager, error, shimmer) differs from the field order. Follow
   * the constructor when building one.
   */
  public TabPagerBinding(@NonNull View rootView, @NonNull TabLayout tabs, @NonNull ViewPager pager,
      @NonNull ErrorBinding error, @NonNull ShimmerFrameLayout shimmer) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.pager = pager;
    this.error = error;
    this.shimmer = shimmer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.errorView;
      // Example: if the error view is found but lacks its message text, the exception comes from
      // ErrorBinding.bind and names R.id.tvErrorMessage, after tabs and pager have already been
      // found.
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      ErrorBinding error = ErrorBinding.bind(errorView);

      id = R.id.loadingView;
      ShimmerFrameLayout shimmer = ViewBindings.findChildViewById(rootView, id);
      if (shimmer == null) {
        break missingId;
      }

      return new TabPagerBinding(rootView, tabs, pager, error, shimmer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

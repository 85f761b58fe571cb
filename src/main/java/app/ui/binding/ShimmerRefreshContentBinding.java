/*
 * Binds a screen with an error section, a shimmer loading layout, a RecyclerView and a
 * SwipeRefreshLayout under a root of any View type. Its lookups match ShimmerRefreshBinding's
 * except that the list is found by R.id.rvCategoryItems. bind resolves the views in a fixed order,
 * wrapping the error view through ErrorBinding.bind, and throws a NullPointerException naming the
 * first id it cannot find.
 */
package app.ui.binding;

import pl.zalsavan.polandin.R;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ShimmerRefreshContentBinding implements ViewBinding {

  @NonNull private final View rootView;

  @NonNull public final ErrorBinding error;

  @NonNull public final ShimmerFrameLayout shimmer;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final SwipeRefreshLayout refreshLayout;

  public ShimmerRefreshContentBinding(@NonNull View rootView, @NonNull ErrorBinding error,
      @NonNull ShimmerFrameLayout shimmer, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.error = error;
    this.shimmer = shimmer;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerRefreshContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.errorView;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // This nested bind can throw first, naming R.id.btnRetry or R.id.tvErrorMessage, before the
      // shimmer, list and refresh views are even checked.
      ErrorBinding error = ErrorBinding.bind(errorView);

      id = R.id.loadingView;
      ShimmerFrameLayout shimmer = ViewBindings.findChildViewById(rootView, id);
      if (shimmer == null) {
        break missingId;
      }

      id = R.id.rvCategoryItems;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefresher;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // rootView is passed through uncast, so any View type is accepted as the root.
      return new ShimmerRefreshContentBinding(rootView, error, shimmer, recyclerView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

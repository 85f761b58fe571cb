package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import binding.LayoutBinding;

/**
 * Has the same field names and types as ShimmerRefreshBinding. The two are separate types, so one
 * cannot be passed where the other is expected.
 */
public final class ShimmerRefreshContentBinding implements LayoutBinding {

  @NonNull public final ErrorBinding error;

  @NonNull public final ShimmerFrameLayout shimmer;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final SwipeRefreshLayout refreshLayout;

  public ShimmerRefreshContentBinding(@NonNull ErrorBinding error,
      @NonNull ShimmerFrameLayout shimmer, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.error = error;
    this.shimmer = shimmer;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }
}

package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import binding.LayoutBinding;

/**
 * Groups one screen's error state, shimmer placeholder, list and pull-to-refresh container.
 */
public final class ShimmerRefreshBinding implements LayoutBinding {

  @NonNull public final ErrorBinding error;

  @NonNull public final ShimmerFrameLayout shimmer;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final SwipeRefreshLayout refreshLayout;

  public ShimmerRefreshBinding(@NonNull ErrorBinding error, @NonNull ShimmerFrameLayout shimmer,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout) {
    this.error = error;
    this.shimmer = shimmer;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }
}

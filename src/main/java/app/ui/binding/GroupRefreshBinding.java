package app.ui.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import binding.LayoutBinding;

/**
 * Binding for a refreshable list with a message view, a nested retry state and a ConstraintLayout
 * Group.
 */
public final class GroupRefreshBinding implements LayoutBinding {

  @NonNull public final Group group;

  @NonNull public final ConstraintLayout root;

  /**
   * Nested binding. When built with RetryStateBinding.bind, that method throws if any of its
   * required views is missing.
   */
  @NonNull public final RetryStateBinding retryState;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final SwipeRefreshLayout refreshLayout;

  @NonNull public final TextView messageView;

  public GroupRefreshBinding(@NonNull Group group, @NonNull ConstraintLayout root,
      @NonNull RetryStateBinding retryState, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView messageView) {
    this.group = group;
    this.root = root;
    this.retryState = retryState;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.messageView = messageView;
  }
}

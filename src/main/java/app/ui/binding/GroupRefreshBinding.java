/*
 * Binds a listing screen whose ConstraintLayout root holds a constraint Group, a nested
 * retry-state section, a RecyclerView, a SwipeRefreshLayout and a subtitle TextView. bind looks
 * each one up in a fixed order and wraps the retry-state view with RetryStateBinding.bind as soon
 * as it is found. It constructs the binding once all views are present; the first absent id is
 * reported by resource name in a NullPointerException.
 */
package app.ui.binding;

import pl.zalsavan.polandin.R;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;

public final class GroupRefreshBinding implements ViewBinding {

  @NonNull public final Group fullscreenGroup;

  @NonNull public final ConstraintLayout root;

  @NonNull public final RetryStateBinding retryState;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final SwipeRefreshLayout refreshLayout;

  @NonNull public final TextView epgSubtitle;

  public GroupRefreshBinding(@NonNull Group fullscreenGroup, @NonNull ConstraintLayout root,
      @NonNull RetryStateBinding retryState, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView epgSubtitle) {
    this.fullscreenGroup = fullscreenGroup;
    this.root = root;
    this.retryState = retryState;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.epgSubtitle = epgSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static GroupRefreshBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fullscreenGroup;
      Group fullscreenGroup = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenGroup == null) {
        break missingId;
      }

      id = R.id.retryState;
      View retryStateView = ViewBindings.findChildViewById(rootView, id);
      if (retryStateView == null) {
        break missingId;
      }
      // RetryStateBinding.bind checks its own children (retry button, progress, group, message)
      // and throws naming the first missing one, so a broken retry section is reported by that
      // inner id rather than R.id.retryState.
      RetryStateBinding retryState = RetryStateBinding.bind(retryStateView);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.epgSubtitle;
      TextView epgSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (epgSubtitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all lookups succeed, so a missing
      // view is reported before any ClassCastException for a wrong root type.
      return new GroupRefreshBinding(fullscreenGroup, (ConstraintLayout) rootView, retryState, recyclerView, refreshLayout, epgSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

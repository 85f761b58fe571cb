/*
 * Binds a retry and loading section whose ConstraintLayout root holds a retry image button, a
 * progress bar, a constraint Group and a message text. inflate creates the layout detached from
 * its parent and passes it to bind. bind can also be called on an existing view, as
 * GroupRefreshBinding does for its nested section. Lookups run in a fixed order, and the first
 * absent id is reported by resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import androidx.viewbinding.ViewBinding;
import pl.zalsavan.polandin.R;
import androidx.viewbinding.ViewBindings;

public final class RetryStateBinding implements ViewBinding {

  @NonNull public final ConstraintLayout root;

  @NonNull public final ImageButton retryButton;

  @NonNull public final ProgressBar progressBar;

  @NonNull public final Group retryGroup;

  public RetryStateBinding(@NonNull ConstraintLayout root, @NonNull ImageButton retryButton,
      @NonNull ProgressBar progressBar, @NonNull Group retryGroup) {
    this.root = root;
    this.retryButton = retryButton;
    this.progressBar = progressBar;
    this.retryGroup = retryGroup;
  }

  @NonNull
  public static RetryStateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // attachToRoot is false, so bind receives the layout's own root, which it casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.i_listing_state, parent, false);
    return bind(root);
  }

  @NonNull
  public static RetryStateBinding bind(@NonNull View root) {
    int id;
    missingId: {
      id = R.id.containerRetry;
      ImageButton containerRetry =
          (ImageButton) ViewBindings.findChildViewById(root, R.id.containerRetry);
      if (containerRetry == null) {
        break missingId;
      }

      // The cast happens after the retry button is found, so a missing button is reported before a
      // wrong root type raises ClassCastException.
      ConstraintLayout container = (ConstraintLayout) root;
      id = R.id.progress;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(root, R.id.progress);
      if (progress == null) {
        break missingId;
      }

      id = R.id.retryGroup;
      Group retryGroup = (Group) ViewBindings.findChildViewById(root, R.id.retryGroup);
      if (retryGroup == null) {
        break missingId;
      }

      id = R.id.retryMessage;
      // The message text is required; when it is absent, bind throws naming R.id.retryMessage.
      TextView retryMessage = (TextView) ViewBindings.findChildViewById(root, R.id.retryMessage);
      if (retryMessage == null) {
        break missingId;
      }

      return new RetryStateBinding(container, containerRetry, progress, retryGroup);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}

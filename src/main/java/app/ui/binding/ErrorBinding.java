/*
 * Binds an error section whose ConstraintLayout root holds a retry button and a message text;
 * several other bindings call bind on their nested error view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import pl.zalsavan.polandin.R;
import androidx.viewbinding.ViewBindings;

public final class ErrorBinding implements ViewBinding {

  @NonNull public final ConstraintLayout root;

  @NonNull public final Button retryButton;

  public ErrorBinding(@NonNull ConstraintLayout root, @NonNull Button retryButton) {
    this.root = root;
    this.retryButton = retryButton;
  }

  @NonNull
  public static ErrorBinding bind(@NonNull View root) {
    int id;
    missingId: {
      id = R.id.btnRetry;
      Button btnRetry = (Button) ViewBindings.findChildViewById(root, R.id.btnRetry);
      if (btnRetry == null) {
        break missingId;
      }

      // The message text is required as well; when it is absent, bind throws naming
      // R.id.tvErrorMessage.
      id = R.id.tvErrorMessage;
      TextView tvErrorMessage =
          (TextView) ViewBindings.findChildViewById(root, R.id.tvErrorMessage);
      if (tvErrorMessage == null) {
        break missingId;
      }

      // root must be a ConstraintLayout, or this cast throws ClassCastException after both lookups
      // have succeeded.
      return new ErrorBinding((ConstraintLayout) root, btnRetry);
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

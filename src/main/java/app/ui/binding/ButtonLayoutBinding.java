/*
 * Binds a layout whose ConstraintLayout root holds one required button, exposed as button.
 */
package app.ui.binding;

import pl.zalsavan.polandin.R;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ButtonLayoutBinding implements ViewBinding {

  @NonNull public final ConstraintLayout root;

  @NonNull public final Button button;

  public ButtonLayoutBinding(@NonNull ConstraintLayout root, @NonNull Button button) {
    this.root = root;
    this.button = button;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ButtonLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the button is absent, the break reaches the throw with this id, and the message names
      // it by resource name.
      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout; otherwise this cast throws ClassCastException,
      // even though the button was found.
      return new ButtonLayoutBinding((ConstraintLayout) rootView, btnRetry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package app.ui.binding;

import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.LayoutBinding;

/**
 * A single button inside a ConstraintLayout root. Both references are fixed at construction.
 */
public final class ButtonLayoutBinding implements LayoutBinding {

  @NonNull public final ConstraintLayout root;

  @NonNull public final Button button;

  public ButtonLayoutBinding(@NonNull ConstraintLayout root, @NonNull Button button) {
    this.root = root;
    this.button = button;
  }
}

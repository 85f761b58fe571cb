/*
 * Holds a ConstraintLayout root, an ImageView and an AppCompatTextView, set only through the
 * constructor since no bind or inflate method is declared; getRoot returns the root.
 */
package app.ui.binding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ImageAppCompatTextBinding implements ViewBinding {

  @NonNull public final ConstraintLayout root;

  @NonNull public final ImageView imageView;

  @NonNull public final AppCompatTextView textView;

  public ImageAppCompatTextBinding(@NonNull ConstraintLayout root, @NonNull ImageView imageView,
      @NonNull AppCompatTextView textView) {
    this.root = root;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}

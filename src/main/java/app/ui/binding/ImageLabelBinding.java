/*
 * Pairs an ImageView with an AppCompatTextView under a ConstraintLayout root; callers build it
 * with the constructor, there being no bind or inflate method, and getRoot hands back that root.
 */
package app.ui.binding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ImageLabelBinding implements ViewBinding {

  @NonNull public final ConstraintLayout root;

  @NonNull public final ImageView imageView;

  @NonNull public final AppCompatTextView textView;

  public ImageLabelBinding(@NonNull ConstraintLayout root, @NonNull ImageView imageView,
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

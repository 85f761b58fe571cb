package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.LayoutBinding;

/**
 * An image and text rooted at a ConstraintLayout. textView is a plain TextView, unlike in
 * ImageAppCompatTextBinding.
 */
public final class ImageTextBinding implements LayoutBinding {

  @NonNull public final ConstraintLayout root;

  @NonNull public final ImageView imageView;

  @NonNull public final TextView textView;

  public ImageTextBinding(@NonNull ConstraintLayout root, @NonNull ImageView imageView,
      @NonNull TextView textView) {
    this.root = root;
    this.imageView = imageView;
    this.textView = textView;
  }
}

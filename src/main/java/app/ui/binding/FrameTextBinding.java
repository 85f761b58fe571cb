package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import binding.LayoutBinding;

/**
 * A TextView inside a FrameLayout. Both fields are final.
 */
public final class FrameTextBinding implements LayoutBinding {

  @NonNull public final FrameLayout frame;

  @NonNull public final TextView textView;

  public FrameTextBinding(@NonNull FrameLayout frame, @NonNull TextView textView) {
    this.frame = frame;
    this.textView = textView;
  }
}

/*
 * Holds a FrameLayout root and a TextView, built only through the constructor since no bind or
 * inflate method is declared; getRoot returns the frame.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class FrameTextBinding implements ViewBinding {

  @NonNull public final FrameLayout frame;

  @NonNull public final TextView textView;

  public FrameTextBinding(@NonNull FrameLayout frame, @NonNull TextView textView) {
    this.frame = frame;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return frame;
  }
}

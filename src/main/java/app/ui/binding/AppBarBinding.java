package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

import binding.LayoutBinding;

/**
 * Binding for an app bar holding an icon, a badge, a title and a nested state binding.
 */
public final class AppBarBinding implements LayoutBinding {

  @NonNull public final AppBarLayout appBar;

  @NonNull public final FrameLayout frame;

  @NonNull public final StateBinding state;

  @NonNull public final ImageView iconView;

  @NonNull public final ImageView badgeView;

  @NonNull public final TextView titleView;

  /**
   * iconView and badgeView are both ImageView, so swapping those two arguments compiles without
   * error.
   */
  public AppBarBinding(@NonNull AppBarLayout appBar, @NonNull FrameLayout frame,
      @NonNull StateBinding state, @NonNull ImageView iconView, @NonNull ImageView badgeView,
      @NonNull TextView titleView) {
    this.appBar = appBar;
    this.frame = frame;
    this.state = state;
    this.iconView = iconView;
    this.badgeView = badgeView;
    this.titleView = titleView;
  }
}

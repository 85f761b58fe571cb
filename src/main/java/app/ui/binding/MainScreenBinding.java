package app.ui.binding;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import binding.LayoutBinding;

/**
 * Binding for a screen with a toolbar, a pager, a progress bar, three text views and a reusable
 * error state.
 */
public final class MainScreenBinding implements LayoutBinding {

  @NonNull public final ConstraintLayout root;

  @NonNull public final ConstraintLayout container;

  @NonNull public final TextView footerView;

  @NonNull public final ButtonLayoutBinding errorState;

  @NonNull public final Toolbar toolbar;

  @NonNull public final ProgressBar progressBar;

  @NonNull public final TextView titleView;

  @NonNull public final TextView subtitleView;

  @NonNull public final ViewPager viewPager;

  /**
   * The argument order differs from the field order. titleView, subtitleView and footerView are
   * all TextView, so passing them in the wrong order still compiles.
   */
  public MainScreenBinding(@NonNull ConstraintLayout root, @NonNull ButtonLayoutBinding errorState,
      @NonNull ViewPager viewPager, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout container, @NonNull Toolbar toolbar, @NonNull TextView titleView,
      @NonNull TextView subtitleView, @NonNull TextView footerView) {
    this.root = root;
    this.errorState = errorState;
    this.viewPager = viewPager;
    this.progressBar = progressBar;
    this.container = container;
    this.toolbar = toolbar;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.footerView = footerView;
  }
}

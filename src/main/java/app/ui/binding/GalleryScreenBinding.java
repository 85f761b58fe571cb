/*
 * Finds and holds the views of a gallery screen. bind looks up each required child by id in a
 * fixed order and wraps the error view in its own ButtonLayoutBinding. It builds the binding only
 * after every lookup has succeeded. The first id not found ends the search, and its resource name
 * is reported in a NullPointerException. The view passed to bind is cast to ConstraintLayout, so
 * it must be the layout's top view.
 */
package app.ui.binding;

import pl.zalsavan.polandin.R;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for a screen with a toolbar, a pager, a progress bar, three text views and a reusable
 * error state.
 */
public final class GalleryScreenBinding implements ViewBinding {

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
  public GalleryScreenBinding(@NonNull ConstraintLayout root, @NonNull ButtonLayoutBinding errorState,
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static GalleryScreenBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block. After a break it still holds the id whose lookup
    // just failed, which the code after the block puts in the error message.
    int id;
    // Leaving this block by break means a view is missing. The only normal way out is the return
    // at its end.
    missingId: {
      id = R.id.errorView;
      View errorStateView = ViewBindings.findChildViewById(rootView, id);
      if (errorStateView == null) {
        break missingId;
      }
      ButtonLayoutBinding errorState = ButtonLayoutBinding.bind(errorStateView);

      id = R.id.galleryViewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Ids and field names differ here: clGalleryInfo fills container. Below, tvTitle,
      // tvDescription and tvImageNumber fill titleView, subtitleView and footerView.
      id = R.id.clGalleryInfo;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.tvImageNumber;
      TextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the top view of the layout is not a
      // ConstraintLayout.
      return new GalleryScreenBinding((ConstraintLayout) rootView, errorState, viewPager, progressBar, container, toolbar, titleView, subtitleView, footerView);
    }
    // getResourceName turns the failed id into its package:type/name form for the message. It
    // throws Resources.NotFoundException if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

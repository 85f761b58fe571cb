/*
 * Holds typed references to the views of one app-bar layout: a bar, a content frame, a nested
 * state section, two images and a title. The static bind looks up each required child under an
 * already-inflated root and passes them all to the constructor once every one is found. The first
 * absent id stops the lookups and is reported by resource name in a NullPointerException. The
 * nested section is wrapped by StateBinding.bind as soon as its view is found, so it is built
 * before the image and title views are checked.
 */
package app.ui.binding;

import pl.zalsavan.polandin.R;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

import androidx.viewbinding.ViewBinding;

public final class AppBarBinding implements ViewBinding {

  /**
   * Kept private and typed as a plain View, so getRoot returns it unchanged whatever layout class
   * the root is.
   */
  @NonNull private final View rootView;

  @NonNull public final AppBarLayout appBar;

  @NonNull public final FrameLayout frame;

  @NonNull public final StateBinding state;

  @NonNull public final ImageView iconView;

  @NonNull public final ImageView badgeView;

  @NonNull public final TextView titleView;

  public AppBarBinding(@NonNull View rootView, @NonNull AppBarLayout appBar, @NonNull FrameLayout frame,
      @NonNull StateBinding state, @NonNull ImageView iconView, @NonNull ImageView badgeView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.frame = frame;
    this.state = state;
    this.iconView = iconView;
    this.badgeView = badgeView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarBinding bind(@NonNull View rootView) {
    // Each step stores its id here before the lookup, so after a break this names the view that
    // was missing.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.fragment_root;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.bottomMenu;
      View stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }
      StateBinding state = StateBinding.bind(stateView);

      id = R.id.ivReadLogo;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.ivLiveLogo;
      ImageView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.tvLiveTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new AppBarBinding(rootView, appBar, frame, state, iconView, badgeView, titleView);
    }
    // Example: if the title view is absent, id still holds R.id.tvLiveTitle, and the message ends
    // with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a ConstraintLayout root that holds one required DefaultPlayerView and throws a
 * NullPointerException naming R.id.playerView when that view is absent.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import pl.zalsavan.player.ui.widget.player.DefaultPlayerView;
import pl.zalsavan.polandin.R;
import androidx.viewbinding.ViewBindings;

public final class PlayerBinding implements ViewBinding {

  /**
   * Stored as a plain View; getRoot returns the same object that bind cast to ConstraintLayout.
   */
  @NonNull private final View rootView;

  @NonNull public final DefaultPlayerView playerView;

  public PlayerBinding(@NonNull View rootView, @NonNull DefaultPlayerView playerView) {
    this.rootView = rootView;
    this.playerView = playerView;
  }

  @NonNull
  public static PlayerBinding bind(@NonNull View root) {
    // The cast comes before the lookup, so a root of the wrong type fails with ClassCastException
    // even when the player view exists.
    ConstraintLayout container = (ConstraintLayout) root;
    DefaultPlayerView playerView =
        (DefaultPlayerView) ViewBindings.findChildViewById(root, R.id.playerView);
    if (playerView == null) {
      String missingId = root.getResources().getResourceName(R.id.playerView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new PlayerBinding(container, playerView);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

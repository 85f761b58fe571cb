/*
 * Holds the views of the video details screen that code needs directly: the toolbar, the title and
 * description texts, and a constraint Group. Setting the Group's visibility applies to every view
 * it references. The constructor stores the views exactly as given.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

/**
 * The video details screen (layout f_playback); VideoDetailsFragment.VideoDetailsBinder looks each
 * view up.
 */
public final class PlaybackBinding implements ViewBinding {
  @NonNull public final Group fullscreenGroup;
  @NonNull public final ConstraintLayout root;
  @NonNull public final Toolbar toolbar;
  @NonNull public final TextView tvVideoDescription;
  @NonNull public final TextView tvVideoTitle;

  /**
   * The Group comes before the root here, unlike the bindings that take the root first. Title and
   * description are both TextView, so swapping them compiles.
   */
  public PlaybackBinding(@NonNull Group fullscreenGroup, @NonNull ConstraintLayout root,
      @NonNull Toolbar toolbar, @NonNull TextView tvVideoDescription, @NonNull TextView tvVideoTitle) {
    this.fullscreenGroup = fullscreenGroup;
    this.root = root;
    this.toolbar = toolbar;
    this.tvVideoDescription = tvVideoDescription;
    this.tvVideoTitle = tvVideoTitle;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }
}

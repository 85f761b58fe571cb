/*
 * Holds the two bottom tabs of the main screen. Each tab is a container with an icon, a label and
 * an indicator view. bind looks up eight children by id from one array and stops at the first one
 * missing with a NullPointerException that names it. It then casts each found view to its field
 * type by position, so the array order and the constructor's argument order must stay aligned.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.zalsavan.polandin.R;

/**
 * The bottom menu of the main screen: the read and watch tabs, each with icon, text and indicator.
 */
public final class StateBinding implements ViewBinding {

  @NonNull public final ConstraintLayout root;

  @NonNull public final ConstraintLayout clRead;

  @NonNull public final ImageView ivRead;

  @NonNull public final TextView tvRead;

  @NonNull public final View readTabIndicator;

  @NonNull public final ConstraintLayout clWatch;

  @NonNull public final ImageView ivWatch;

  @NonNull public final TextView tvWatch;

  @NonNull public final View watchTabIndicator;

  public StateBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout clRead,
      @NonNull ImageView ivRead, @NonNull TextView tvRead, @NonNull View readTabIndicator,
      @NonNull ConstraintLayout clWatch, @NonNull ImageView ivWatch, @NonNull TextView tvWatch,
      @NonNull View watchTabIndicator) {
    this.root = root;
    this.clRead = clRead;
    this.ivRead = ivRead;
    this.tvRead = tvRead;
    this.readTabIndicator = readTabIndicator;
    this.clWatch = clWatch;
    this.ivWatch = ivWatch;
    this.tvWatch = tvWatch;
    this.watchTabIndicator = watchTabIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static StateBinding bind(@NonNull View rootView) {
    // Position matters: views[0] to views[3] are the read tab and views[4] to views[7] the watch
    // tab. This matches the constructor's arguments after the root.
    int[] ids = {R.id.clRead, R.id.ivRead, R.id.tvRead, R.id.readTabIndicator, R.id.clWatch,
        R.id.ivWatch, R.id.tvWatch, R.id.watchTabIndicator};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        // Only the first missing id is reported, and the ids after it are not looked up.
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // The casts go by array position. A view of another type fails here with ClassCastException
    // rather than the NullPointerException above. The two indicators stay plain View and need no
    // cast.
    return new StateBinding((ConstraintLayout) rootView, (ConstraintLayout) views[0],
        (ImageView) views[1], (TextView) views[2], views[3], (ConstraintLayout) views[4],
        (ImageView) views[5], (TextView) views[6], views[7]);
  }
}

/*
 * Holds the views of the player's error layer. The constructor takes seven views but sets eight
 * fields. container is always the root itself, while group is whatever layout the caller passes in
 * its own argument.
 */
package databinding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The player's error layer (layout tvp_player_layer_error); the root is also the group shown and
 * hidden as a whole, and the container that carries its description.
 */
public final class ErrorBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final ImageButton retryButton;
    @NonNull public final TextView codeView;
    @NonNull public final ImageView iconView;
    @NonNull public final TextView titleView;
    /**
     * retryIcon is a TextView and is a different view from the ImageButton retryButton.
     */
    @NonNull public final TextView retryIcon;
    @NonNull public final ConstraintLayout group;
    @NonNull public final ConstraintLayout container;

    public ErrorBinding(@NonNull ConstraintLayout root, @NonNull ImageButton retryButton,
            @NonNull TextView codeView, @NonNull ImageView iconView, @NonNull TextView titleView,
            @NonNull TextView retryIcon, @NonNull ConstraintLayout group) {
        this.root = root;
        this.retryButton = retryButton;
        this.codeView = codeView;
        this.iconView = iconView;
        this.titleView = titleView;
        this.retryIcon = retryIcon;
        this.group = group;
        // There is no container argument. Because it is set to root, changes made through either
        // field act on the same layout.
        this.container = root;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}

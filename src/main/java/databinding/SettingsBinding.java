/*
 * Holds the views of the player's settings layer: back and close buttons, a title, and the
 * RecyclerView that lists a menu's rows. The constructor stores the five views as given, and
 * getRoot returns the layout root.
 */
package databinding;

import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * The player's settings layer (layout tvp_player_layer_controls_settings).
 */
public final class SettingsBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final ImageButton backButton;
    @NonNull public final ImageButton closeButton;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final TextView title;

    /**
     * The two ImageButtons come back first, then close. Swapping them would still compile.
     */
    public SettingsBinding(@NonNull ConstraintLayout root, @NonNull ImageButton backButton,
            @NonNull ImageButton closeButton, @NonNull RecyclerView recyclerView, @NonNull TextView title) {
        this.root = root;
        this.backButton = backButton;
        this.closeButton = closeButton;
        this.recyclerView = recyclerView;
        this.title = title;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}

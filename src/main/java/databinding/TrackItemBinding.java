/*
 * Builds the views of one settings menu row. inflate creates the row layout without attaching it
 * and passes it to bind. bind looks up the title, summary and icon in turn and throws a
 * NullPointerException naming the first id not found. The constructor is private, so instances
 * come only through these two methods.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.zalsavan.polandin.R;

/**
 * One row of the player's settings menus (layout tvp_player_track_item).
 */
public final class TrackItemBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final TextView title;
    @NonNull public final TextView summary;
    @NonNull public final ImageView checkIcon;

    private TrackItemBinding(@NonNull LinearLayout root, @NonNull TextView title,
            @NonNull TextView summary, @NonNull ImageView checkIcon) {
        this.root = root;
        this.title = title;
        this.summary = summary;
        this.checkIcon = checkIcon;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TrackItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Passing false leaves adding the row to its container, such as a RecyclerView. The parent
        // is still used to build the row's layout params.
        View root = inflater.inflate(R.layout.tvp_player_track_item, parent, false);
        return bind(root);
    }

    @NonNull
    public static TrackItemBinding bind(@NonNull View rootView) {
        // id always holds the last id looked up, so when a lookup fails, the message below names
        // that id.
        int id = R.id.track_title;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title != null) {
            id = R.id.track_summary;
            TextView summary = ViewBindings.findChildViewById(rootView, id);
            if (summary != null) {
                id = R.id.track_icon;
                ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
                if (checkIcon != null) {
                    // The cast assumes the row's top view is a LinearLayout and throws
                    // ClassCastException otherwise.
                    return new TrackItemBinding((LinearLayout) rootView, title, summary, checkIcon);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

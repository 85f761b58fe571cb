/*
 * Holds the player control views so the player view can show, hide and wire them. Every field is
 * stored straight from the constructor, and getRoot returns the layout root. There is no lookup
 * here, so whoever builds it must pass views that match each parameter.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

/**
 * The player's controls layer (layout tvp_player_layer_controls_default); DefaultPlayerView looks
 * each view up.
 */
public final class ControlsBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final LinearLayout liveLabelContainer;
    @NonNull public final FrameLayout playPauseContainer;
    @NonNull public final LinearLayout playerMenuContainer;
    @NonNull public final ImageButton playerNextButton;
    @NonNull public final ImageButton playerOptionsButton;
    @NonNull public final ImageButton playerPrevButton;
    @NonNull public final ImageButton playerSubtitlesButton;
    /**
     * A constraint Group: changing its visibility changes the visibility of every view it
     * references.
     */
    @NonNull public final Group seekGroup;
    @NonNull public final LinearLayout timeTextContainer;
    @NonNull public final ImageButton fullscreenButton;
    @NonNull public final ImageButton playerCastButton;
    @NonNull public final ImageButton playerCastSettingsButton;
    @NonNull public final ImageButton playerForceAdButton;

    /**
     * Arguments come in field order. Eight of them are ImageButtons and three are LinearLayouts,
     * so mixing them up compiles and only shows at run time as the wrong button reacting.
     */
    public ControlsBinding(@NonNull ConstraintLayout root, @NonNull LinearLayout liveLabelContainer,
            @NonNull FrameLayout playPauseContainer, @NonNull LinearLayout playerMenuContainer,
            @NonNull ImageButton playerNextButton, @NonNull ImageButton playerOptionsButton,
            @NonNull ImageButton playerPrevButton, @NonNull ImageButton playerSubtitlesButton,
            @NonNull Group seekGroup, @NonNull LinearLayout timeTextContainer,
            @NonNull ImageButton fullscreenButton, @NonNull ImageButton playerCastButton,
            @NonNull ImageButton playerCastSettingsButton, @NonNull ImageButton playerForceAdButton) {
        this.root = root;
        this.liveLabelContainer = liveLabelContainer;
        this.playPauseContainer = playPauseContainer;
        this.playerMenuContainer = playerMenuContainer;
        this.playerNextButton = playerNextButton;
        this.playerOptionsButton = playerOptionsButton;
        this.playerPrevButton = playerPrevButton;
        this.playerSubtitlesButton = playerSubtitlesButton;
        this.seekGroup = seekGroup;
        this.timeTextContainer = timeTextContainer;
        this.fullscreenButton = fullscreenButton;
        this.playerCastButton = playerCastButton;
        this.playerCastSettingsButton = playerCastSettingsButton;
        this.playerForceAdButton = playerForceAdButton;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}

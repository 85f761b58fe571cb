/*
 * Maps type to the class expected of target and an action, as the controls listener does. Type 1
 * calls the cast settings callback, 2 loads the live stream, 3 reloads home categories, 0 opens
 * the player's timeline layer, and any other type reloads regulations. Each target must be of the
 * class its type expects, or the cast fails.
 */
package app.ui.click;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import ui.live.PlayerFragment;
import app.home.HomePageFragment;

import app.home.ReloadObserver;
import app.viewmodel.video.VideoListViewModel;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import pl.zalsavan.player.ui.widget.player.DefaultPlayerView;

import regulations.RegulationsFragment;

import layers.LayerHelper;

import app.timeline.TimelineController;

import controller.CastController;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerOverlayClickListener
implements View.OnClickListener {
    public final int type;
    public final Object target;

    public PlayerOverlayClickListener(Object object, int type) {
        this.type = type;
        this.target = object;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            // Default catches every type outside 0 to 3.
            default: {
                RegulationsFragment fragment = (RegulationsFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.viewmodel.loadRegulations();
                return;
            }
            case 3: {
                HomePageFragment fragment = (HomePageFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.loadCategories();
                return;
            }
            case 2: {
                PlayerFragment fragment = (PlayerFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                VideoListViewModel viewModel = fragment.viewmodel;
                // If the field is still null, the Kotlin helper throws; throw null is only there
                // for the compiler.
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewmodel");
                    throw null;
                }
                viewModel.loadLiveStream();
                return;
            }
            case 1: {
                CastController callback = (CastController) this.target;
                // A null controller makes the click do nothing instead of throwing.
                if (callback == null) return;
                callback.onCastSettingsClick();
                return;
            }
            // Case 0 falls out of the switch to the timeline code after it.
            case 0: 
        }
        DefaultPlayerView playerView = (DefaultPlayerView) this.target;
        Intrinsics.checkNotNullParameter(playerView, "this$0");
        LayerHelper layerHelper = playerView.layerHelper;
        // Starting the transition first captures the layout before hideAll, so hiding the layers
        // and showing the timeline animate together.
        TransitionManager.beginDelayedTransition(layerHelper.container, new AutoTransition());
        layerHelper.hideAll();
        TimelineController timelineLayout = layerHelper.timelineLayout;
        timelineLayout.binding.root.setVisibility(View.VISIBLE);
        ConstraintLayout root = timelineLayout.binding.root;
        // Moves accessibility focus to the shown layout.
        ViewCompat.performAccessibilityAction(root, AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
    }
}

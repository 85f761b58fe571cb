/*
 * Handles clicks for several screens in one class, where type picks both the class expected of
 * target and the action. Types 1 to 4 call the cast click callback, re-post the gallery id, retry
 * the live listing and load the live stream. Type 0 opens the player's settings layer, and any
 * other type refreshes a category view model. Each type must be paired with a target of its
 * matching class, or the cast throws ClassCastException.
 */
package app.ui.click;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;

import app.gallery.GalleryFragment;

import ui.live.LiveTransmissionFragment;
import ui.live.PlayerFragment;

import app.viewmodel.video.VideoListViewModel;

import ui.category.CategoryFragment;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import pl.zalsavan.player.ui.widget.player.DefaultPlayerView;

import settings.SettingsLayout;

import layers.LayerHelper;

import controller.CastController;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerControlsClickListener
implements View.OnClickListener {
    public final int type;
    public final Object target;

    public PlayerControlsClickListener(Object object, int type) {
        this.type = type;
        this.target = object;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            // Default covers every type not listed, such as 5 or -1.
            default: {
                CategoryFragment fragment = (CategoryFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.getViewModel().refresh();
                return;
            }
            case 4: {
                PlayerFragment fragment = (PlayerFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                VideoListViewModel viewModel = fragment.viewmodel;
                // If the field is still null, the Kotlin helper throws; the following throw null
                // only satisfies the compiler.
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewmodel");
                    throw null;
                }
                viewModel.loadLiveStream();
                return;
            }
            case 3: {
                LiveTransmissionFragment fragment = (LiveTransmissionFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.getViewmodel().getListing().getRetry().invoke();
                return;
            }
            case 2: {
                GalleryFragment fragment = (GalleryFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                MutableLiveData liveData = fragment.getViewModel().getGalleryId();
                // re-post the current value so observers run again
                liveData.setValue(liveData.getValue());
                return;
            }
            case 1: {
                CastController callback = (CastController) this.target;
                // A null cast controller is ignored, while the other branches fail on a null
                // target in checkNotNullParameter.
                if (callback == null) return;
                callback.onCastClick();
                return;
            }
            // Case 0 has no body and falls out of the switch into the player-view code below.
            case 0: 
        }
        DefaultPlayerView playerView = (DefaultPlayerView) this.target;
        Intrinsics.checkNotNullParameter(playerView, "this$0");
        LayerHelper layerHelper = playerView.layerHelper;
        // The transition begins before the layers change, so hiding every layer and showing
        // settings animate as one change.
        TransitionManager.beginDelayedTransition(layerHelper.container, new AutoTransition());
        layerHelper.hideAll();
        SettingsLayout settingsLayout = layerHelper.settingsLayout;
        settingsLayout.binding.root.setVisibility(View.VISIBLE);
        ConstraintLayout root = settingsLayout.binding.root;
        // Moves accessibility focus to the shown layout.
        ViewCompat.performAccessibilityAction(root, AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
    }
}

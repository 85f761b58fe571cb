/*
 * One click listener class serves several unrelated screens: an int action fixed at construction
 * picks the case, and obj is cast to the matching class there. Action 0 prepares and starts
 * playback for a PlayerFragment and turns each known failure into a PlaybackException passed to
 * onPlayerError. Actions 1 to 4 move the settings menu back one section, retry a load-state row,
 * switch the main screen to the live tab, and accept the regulations before opening the splash
 * screen. Any other action refreshes a video player's viewmodel.
 */
package app.player;

import android.content.SharedPreferences;
import android.view.View;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;

import java.util.Objects;

import app.ui.adapter.LoadStateViewHolder;

import app.main.MainFragment;

import app.ui.menu.MenuSection;


import app.ui.BasePlaybackFragment;

import pl.zalsavan.player.playback.controller.exception.ControllerException;
import pl.zalsavan.player.playback.controller.exception.EmptySourcesException;
import pl.zalsavan.player.playback.controller.exception.UnsupportedMediaException;
import pl.zalsavan.player.ui.viewmodel.PlaybackViewmodel;

import settings.prefs.PrefsHolder;

import regulations.RegulationsFragment;

import settings.SettingsController;


import video.playback.PlaybackViewModel;

public final class PlayerActionClickListener implements View.OnClickListener {

    public final int action;
    /**
     * Its class depends on action, so the pair must be built together; a mismatch throws
     * ClassCastException on click.
     */
    public final Object obj;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                {
                    BasePlaybackFragment playbackFragment = (PlayerFragment) obj;
                    PlaybackViewmodel playbackViewModel = playbackFragment.getPlaybackViewModel();
                    // A missing viewmodel fails right away with NullPointerException, before any
                    // playback call.
                    Objects.requireNonNull(playbackViewModel);
                    try {
                        // Declares the checked exceptions caught below
                        if (false) {
                            throw (EmptySourcesException) null;
                        }
                        if (false) {
                            throw (UnsupportedMediaException) null;
                        }
                        if (false) {
                            throw (UnsupportedDrmException) null;
                        }
                        playbackViewModel.preparePlayback();
                        // start runs only if preparePlayback returns without throwing.
                        playbackViewModel.getController().start();
                    } catch (EmptySourcesException e) {
                        // Catch clauses are tried in order, so an exception is mapped to the code
                        // of the first clause it matches.
                        playbackViewModel.onPlayerError(new PlaybackException(e.getMessage(), e, 1000003));
                    } catch (UnsupportedMediaException e) {
                        playbackViewModel.onPlayerError(new PlaybackException(e.getMessage(), e, 1000004));
                    } catch (ControllerException e) {
                        playbackViewModel.onPlayerError(new PlaybackException(e.getMessage(), e, 2000001));
                    } catch (UnsupportedDrmException e) {
                        playbackViewModel.onPlayerError(new PlaybackException(e.getMessage(), e, 3000001));
                    }
                    return;
                }
            case 1:
                {
                    SettingsController settingsController = (SettingsController) obj;
                    // At the root section the parent is null and the click does nothing.
                    MenuSection parent = settingsController.currentSection.getParent();
                    if (parent != null) {
                        settingsController.currentSection = parent;
                        settingsController.showSection(parent);
                    }
                    return;
                }
            case 2:
                {
                    LoadStateViewHolder loadStateViewHolder = (LoadStateViewHolder) obj;
                    // The callback is stored on the view holder, so the retry work is whatever
                    // that holder was given.
                    loadStateViewHolder.retryCallback.invoke();
                    return;
                }
            case 3:
                {
                    MainFragment mainFragment = (MainFragment) obj;
                    mainFragment.selectTab(MainFragment.TAB_LIVE);
                    return;
                }
            case 4:
                {
                    RegulationsFragment regulationsFragment = (RegulationsFragment) obj;
                    PrefsHolder userManager = regulationsFragment.prefsHolder;
                    SharedPreferences sharedPreferences = userManager.sharedPreferences;
                    // apply() updates the in-memory preferences at once and writes them to disk in
                    // the background, so the flag can already be read when openSplash moves on.
                    sharedPreferences.edit().putBoolean("ACCEPTED_REGULATIONS", true).apply();
                    Navigator navigator = regulationsFragment.navigator;
                    // Navigation comes after the accepted flag is written.
                    navigator.openSplash();
                    return;
                }
            default:
                {
                    video.playback.PlayerFragment videoPlayerFragment = (video.playback.PlayerFragment) obj;
                    PlaybackViewModel viewmodel = videoPlayerFragment.viewmodel;
                    // Every action above 4 ends here; FragmentErrorObserver builds this listener
                    // with 5.
                    viewmodel.refresh();
                    return;
                }
        }
    }

    public PlayerActionClickListener(Object obj, int action) {
        this.action = action;
        this.obj = obj;
    }
}

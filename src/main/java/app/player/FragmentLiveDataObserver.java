/*
 * An observer that picks, by an int action fixed at construction, one of three fragments to
 * update. Action 0 passes the player's playback speed to the settings controller, action 1 submits
 * a paged list to a category media adapter and then scrolls, and any other action opens the main
 * screen from the splash fragment once a true flag arrives.
 */
package app.player;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import androidx.paging.PagedList;

import app.media.CategoryMediaFragment;

import com.google.android.exoplayer2.PlaybackParameters;


import pl.zalsavan.player.ui.widget.player.DefaultPlayerView;

import splash.SplashFragment;

public final class FragmentLiveDataObserver implements Observer {

    /**
     * 0 and 1 have their own cases, and every other value takes the splash branch.
     */
    public final int action;
    public final Fragment fragment;

    @Override
    public final void onChanged(Object o) {
        switch (action) {
            case 0:
                {
                    PlayerFragment playerFragment = (PlayerFragment) fragment;
                    PlaybackParameters parameters = (PlaybackParameters) o;
                    // A null emission is not skipped: it passes null to changePlaybackRate.
                    Float value = parameters != null ? Float.valueOf(parameters.speed) : null;
                    DefaultPlayerView playerView = playerFragment.playerView;
                    // The settings controller gets the speed as a boxed Float, so it can receive
                    // null as well as a value.
                    playerView.getSettingsLayer().settingsController.changePlaybackRate(value);
                    return;
                }
            case 1:
                {
                    CategoryMediaFragment categoryMediaFragment = (CategoryMediaFragment) fragment;
                    PagedList items = (PagedList) o;
                    categoryMediaFragment.getAdapter().submitItems(items);
                    // Scrolling comes after submitting, so it works on the newly submitted list.
                    categoryMediaFragment.scrollToArticle();
                    return;
                }
            default:
                {
                    SplashFragment startupFragment = (SplashFragment) fragment;
                    Boolean ready = (Boolean) o;
                    // A false value leaves the splash screen in place; only true navigates.
                    if (ready) {
                        Navigator navigator = startupFragment.navigator;
                        navigator.openMain();
                    }
                    return;
                }
        }
    }

    public FragmentLiveDataObserver(Fragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
}

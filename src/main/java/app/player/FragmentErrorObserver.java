/*
 * An observer that, like FormatsObserver, uses an int action fixed at construction to pick the
 * fragment class and the handling of each emitted value. Action 0 shows or hides a
 * PlayerFragment's error display from a PlaybackException. Action 1 scrolls a category media list
 * on some load states, action 2 sets or clears the live EPG title from a Resource, and action 3
 * submits a paged list to a category adapter. Any other action drives the video player's loading,
 * error and playback display from a Resource, with retries that end in the viewmodel's refresh.
 */
package app.player;

import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import androidx.paging.PagedList;

import ui.category.CategoryFragment;

import app.media.CategoryMediaFragment;

import com.google.android.exoplayer2.PlaybackException;

import ui.error.ErrorViewController;

import java.util.List;

import ui.live.LiveTransmissionFragment;

import paging.LoadState;

import pl.zalsavan.player.ui.widget.player.DefaultPlayerView;
import pl.zalsavan.polandin.R;
import pl.zalsavan.polandin.data.pojo.video.Video;
import pl.zalsavan.polandin.data.pojo.video.VideoKt;

import app.data.resource.Resource;

import app.player.model.Sources;


public final class FragmentErrorObserver implements Observer {

    /**
     * 0 to 3 have their own cases, and every other value takes the video-player default branch.
     */
    public final int action;
    public final Fragment fragment;

    @Override
    public final void onChanged(Object o) {
        switch (action) {
            case 0:
                {
                    PlayerFragment playerFragment = (PlayerFragment) fragment;
                    PlaybackException error = (PlaybackException) o;
                    // A null error (the value cleared) hides the error display.
                    if (error == null) {
                        playerFragment.playerView.getErrorLayer().hide();
                    } else {
                        // The mapper turns the exception into a pair of code (first) and message
                        // (second); both go to showError along with the fragment's shared retry
                        // listener.
                        Pair<Integer, String> pair = playerFragment.errorMapper.getValue().toMessage(error);
                        DefaultPlayerView playerView = playerFragment.playerView;
                        ErrorViewController errorLayer = playerView.getErrorLayer();
                        String message = pair.second;
                        errorLayer.showError(message, pair.first, playerFragment.retryClickListener);
                    }
                    return;
                }
            case 1:
                {
                    CategoryMediaFragment categoryMediaFragment = (CategoryMediaFragment) fragment;
                    LoadState loadState = (LoadState) o;
                    if (loadState != null) {
                        int status = loadState.getStatus().ordinal();
                        // Only ordinals 0 and 2 scroll; ordinal 1 does nothing, and so does a null
                        // state.
                        if (status == 0 || status == 2) {
                            categoryMediaFragment.scrollToArticle();
                        }
                    }
                    return;
                }
            case 2:
                {
                    LiveTransmissionFragment liveTransmissionFragment = (LiveTransmissionFragment) fragment;
                    Resource resource = (Resource) o;
                    // Ordinal 0 passes the data list, which may be null, and ordinal 1 clears the
                    // title by passing null; any other ordinal leaves the title alone.
                    int status = resource.getStatus().ordinal();
                    if (status != 0) {
                        if (status == 1) {
                            liveTransmissionFragment.showEpgTitle(null);
                        }
                    } else {
                        liveTransmissionFragment.showEpgTitle((List) resource.getData());
                    }
                    return;
                }
            case 3:
                {
                    CategoryFragment categoryFragment = (CategoryFragment) fragment;
                    PagedList items = (PagedList) o;
                    categoryFragment.getItemsAdapter().submitList(items);
                    return;
                }
            default:
                {
                    video.playback.PlayerFragment videoPlayerFragment = (video.playback.PlayerFragment) fragment;
                    Resource resource = (Resource) o;
                    // The branches match the live-player default branch of FormatsObserver, but
                    // act on the video player and use different retry listeners.
                    int status = resource.getStatus().ordinal();
                    if (status != 0) {
                        if (status != 1) {
                            if (status == 2) {
                                videoPlayerFragment.getBinding().playerView.setLoading(true);
                                videoPlayerFragment.getBinding().playerView.getErrorLayer().hide();
                            }
                        } else {
                            videoPlayerFragment.getBinding().playerView.setLoading(false);
                            ErrorViewController errorLayer = videoPlayerFragment.getBinding().playerView.getErrorLayer();
                            String message = videoPlayerFragment.getString(R.string.check_connection);
                            // PlayerControlClickListener has no case 7, so this click falls to its
                            // default branch, which calls refresh on this fragment's viewmodel.
                            errorLayer.showError(message, 1000001, new PlayerControlClickListener(videoPlayerFragment, 7));
                        }
                    } else {
                        videoPlayerFragment.getBinding().playerView.setLoading(false);
                        videoPlayerFragment.getBinding().playerView.getErrorLayer().hide();
                        Video video = (Video) resource.getData();
                        if (video == null) {
                            ErrorViewController errorLayer = videoPlayerFragment.getBinding().playerView.getErrorLayer();
                            String message = videoPlayerFragment.getString(R.string.no_content);
                            // Action 5 also reaches the default branch of
                            // PlayerActionClickListener, which calls refresh, so the retries for
                            // all three errors in this branch reload the same way.
                            errorLayer.showError(message, 1000002, new PlayerActionClickListener(videoPlayerFragment, 5));
                        } else {
                            Sources sources = VideoKt.toSources(video);
                            if (sources.getVideoFormats().isEmpty()) {
                                ErrorViewController errorLayer = videoPlayerFragment.getBinding().playerView.getErrorLayer();
                                String message = videoPlayerFragment.getString(R.string.no_content);
                                errorLayer.showError(message, 1000003, new PlayerActionClickListener(videoPlayerFragment, 5));
                            } else {
                                videoPlayerFragment.playSources(sources);
                            }
                        }
                    }
                    return;
                }
        }
    }

    public FragmentErrorObserver(Fragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
}

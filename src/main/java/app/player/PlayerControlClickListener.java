/*
 * A click listener that works like PlayerActionClickListener, choosing the case by an int action
 * fixed at construction and casting obj to the class that case needs. Action 0 toggles subtitles
 * through the player's disabled track types and updates the button icon. Action 1 jumps a seekable
 * live stream to its default position, and action 2 forwards an ad click. Actions 3 to 6 finish an
 * app update, open the read tab, load the live stream and open the regulations details. Any other
 * action refreshes a video player's viewmodel.
 */
package app.player;

import android.util.Log;
import android.view.View;

import controller.AdController;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;


import app.timeline.TimelineController;


import app.viewmodel.video.VideoListViewModel;

import app.main.MainFragment;


import pl.zalsavan.player.ui.widget.player.DefaultPlayerView;
import pl.zalsavan.polandin.R;
import pl.zalsavan.polandin.ui.MainActivity;

import regulations.RegulationsFragment;


import video.playback.PlaybackViewModel;

public final class PlayerControlClickListener implements View.OnClickListener {

    public final int action;
    /**
     * Its class depends on action; for action 2 a null obj is allowed and the click does nothing.
     */
    public final Object obj;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                {
                    PlayerFragment playerFragment = (PlayerFragment) obj;
                    PlaybackController playbackController = playerFragment.getPlaybackController();
                    boolean subtitlesEnabled = playbackController.areSubtitlesEnabled();
                    Integer trackType = C.TRACK_TYPE_TEXT;
                    // Enabled subtitles get switched off and disabled ones switched on, so each
                    // click flips the current state.
                    if (subtitlesEnabled) {
                        Player player = playbackController.getExoPlayer();
                        if (player != null) {
                            playbackController.disabledTrackTypes.add(trackType);
                            // buildUpon copies the current parameters, so only the disabled track
                            // types change and other track settings stay as they were.
                            player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon().setDisabledTrackTypes(playbackController.disabledTrackTypes).build());
                        }
                    } else {
                        Player player = playbackController.getExoPlayer();
                        // With no player, the disabled set is left untouched and the icon below
                        // just shows the unchanged state.
                        if (player != null) {
                            playbackController.disabledTrackTypes.remove(trackType);
                            player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon().setDisabledTrackTypes(playbackController.disabledTrackTypes).build());
                        }
                    }
                    DefaultPlayerView playerView = playerFragment.playerView;
                    TimelineController mainControlsLayer = playerView.getMainControlsLayer();
                    // The flag is read again after the change, not reused from before, so the icon
                    // shows the new state.
                    int icon = playerFragment.getPlaybackController().areSubtitlesEnabled() ? R.drawable.tvp_player_ic_subs_on : R.drawable.tvp_player_ic_subs_off;
                    mainControlsLayer.binding.playerSubtitlesButton.setImageResource(icon);
                    return;
                }
            case 1:
                {
                    DefaultPlayerView playerView = (DefaultPlayerView) obj;
                    Player player = playerView.getPlayer();
                    if (player != null) {
                        String message = "isCurrentWindowLive: " + player.isCurrentMediaItemLive()
                                + " isCurrentWindowSeekable: " + player.isCurrentMediaItemSeekable()
                                + " isPlayingAd: " + player.isPlayingAd();
                        // The message is logged only when debug logging is enabled
                        // for the tag.
                        if (Log.isLoggable("TAG", Log.DEBUG)) {
                            Log.d("TAG", message);
                        }
                        // Only a live, seekable item outside an ad is moved; seekToDefaultPosition
                        // then puts a live stream back at its default live position.
                        if (player.isCurrentMediaItemLive() && player.isCurrentMediaItemSeekable() && !player.isPlayingAd()) {
                            player.seekToDefaultPosition();
                        }
                    }
                    return;
                }
            case 2:
                {
                    AdController clickAction = (AdController) obj;
                    if (clickAction != null) {
                        clickAction.onForceAdClick();
                    }
                    return;
                }
            case 3:
                {
                    MainActivity mainActivity = (MainActivity) obj;
                    // The app update manager completes an update that has already been downloaded.
                    mainActivity.getAppUpdateManager().completeUpdate();
                    return;
                }
            case 4:
                {
                    MainFragment mainFragment = (MainFragment) obj;
                    mainFragment.selectTab(MainFragment.TAB_READ);
                    return;
                }
            case 5:
                {
                    ui.live.PlayerFragment livePlayerFragment = (ui.live.PlayerFragment) obj;
                    VideoListViewModel viewmodel = livePlayerFragment.viewmodel;
                    viewmodel.loadLiveStream();
                    return;
                }
            case 6:
                {
                    RegulationsFragment regulationsFragment = (RegulationsFragment) obj;
                    Navigator navigator = regulationsFragment.navigator;
                    navigator.openRegulationsDetails();
                    return;
                }
            default:
                {
                    video.playback.PlayerFragment videoPlayerFragment = (video.playback.PlayerFragment) obj;
                    PlaybackViewModel viewmodel = videoPlayerFragment.viewmodel;
                    // Every action above 6 ends here; FragmentErrorObserver uses 7 for its
                    // connection retry.
                    viewmodel.refresh();
                    return;
                }
        }
    }

    public PlayerControlClickListener(Object obj, int action) {
        this.action = action;
        this.obj = obj;
    }
}

/*
 * A single LiveData observer whose int action, fixed at construction, chooses which fragment class
 * the stored fragment is cast to and how each emitted value is handled. Action 0 pushes a
 * PlayerFragment's available tracks into its settings menu. It updates the quality and audio
 * summaries, shows the quality, audio and subtitle entries only when there is something to pick,
 * and updates the subtitles button. Action 1 shows a successful media feed or pops the back stack,
 * and action 2 hands a load state to the live transmission list. Any other action drives the live
 * player's loading, error and playback display from a Resource. A non-null value of a type other
 * than the one the chosen action casts to throws ClassCastException.
 */
package app.player;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import app.audio.AudioFormat;

import app.ui.options.OptionAdapter;

import app.media.MediaFeedFragment;

import com.google.android.exoplayer2.Format;

import app.timeline.TimelineController;

import ui.error.ErrorViewController;

import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import java.util.Collections;

import java.util.List;
import java.util.Objects;

import ui.live.LiveTransmissionFragment;

import paging.LoadState;

import pl.zalsavan.player.ui.viewmodel.PlaybackViewmodel;
import pl.zalsavan.player.ui.widget.player.DefaultPlayerView;
import pl.zalsavan.polandin.R;
import pl.zalsavan.polandin.data.pojo.video.Video;
import pl.zalsavan.polandin.data.pojo.video.VideoKt;

import app.ui.click.PlayerControlsClickListener;
import app.ui.click.PlayerOverlayClickListener;

import app.video.QualityTrack;

import app.quality.TrackAdapter;

import app.data.resource.Resource;
import app.data.resource.Status;

import settings.SettingsController;

import app.settings.SettingsAdapter;
import app.settings.SettingsOption;

import app.player.model.Sources;

import app.subtitles.SubsTrackFormat;

public final class FormatsObserver implements Observer {

    /**
     * Picks the branch of onChanged: 0, 1 and 2 have their own cases, and every other value takes
     * the live-player default branch.
     */
    public final int action;
    /**
     * Cast to a different fragment class in each branch, so it must match the action the observer
     * was built with; the observer keeps a strong reference to it.
     */
    public final Fragment fragment;

    @Override
    public final void onChanged(Object o) {
        switch (action) {
            case 0:
                {
                    PlayerFragment playerFragment = (PlayerFragment) fragment;
                    PlaybackViewmodel.AvailableTracks availableTracks = (PlaybackViewmodel.AvailableTracks) o;
                    List formats;
                    List subtitles;
                    List audioTracks;
                    // With no tracks object, all three lists share the empty fallback list.
                    if (availableTracks == null) {
                        formats = Collections.emptyList();
                        subtitles = formats;
                        audioTracks = subtitles;
                    } else {
                        formats = availableTracks.getAvailableVideoFormats();
                        audioTracks = availableTracks.getAvailableAudioTracks();
                        if (audioTracks == null) {
                            audioTracks = Collections.emptyList();
                        }
                        List<SubsTrackFormat> subsTracks = availableTracks.getAvailableSubtitles();
                        subtitles = subsTracks == null ? Collections.emptyList() : subsTracks;
                    }
                    DefaultPlayerView playerView = playerFragment.playerView;
                    SettingsController settingsController = playerView.getSettingsLayer().settingsController;
                    // The current quality comes from the playback controller, not from the emitted
                    // tracks, so the summary shows the active choice even when only the track list
                    // changed.
                    QualityTrack selectedQuality = playerFragment.getPlaybackController().selectedQuality.getValue();
                    SettingsAdapter qualityMenu = settingsController.getModel().getAdapter();
                    SettingsOption qualityOption = qualityMenu.getQuality();
                    String qualityLabel;
                    // The assignment inside the condition takes the label only when a quality is
                    // selected and that quality has a label; otherwise the fixed automatic text is
                    // used.
                    if (selectedQuality == null || (qualityLabel = selectedQuality.getLabel()) == null) {
                        qualityLabel = "Automatycznie";
                    }
                    qualityOption.setSummary(qualityLabel);
                    // indexOf gives -1 while the quality option is not in the menu (it is removed
                    // below when there are fewer than two formats), and then there is no row to
                    // redraw. The summary is still set, so it is already right when the option is
                    // added back.
                    int indexOf = qualityMenu.getItems().indexOf(qualityMenu.getQuality());
                    if (indexOf != -1) {
                        qualityMenu.notifyItemChanged(indexOf);
                    }
                    TrackAdapter trackAdapter = settingsController.getQualitySection().getAdapter();
                    // Objects.equals copes with a null selection on either side, and the full
                    // rebind runs only when the selection actually changed.
                    if (!Objects.equals(selectedQuality, trackAdapter.selectedTrack)) {
                        trackAdapter.selectedTrack = selectedQuality;
                        trackAdapter.notifyDataSetChanged();
                    }
                    // Audio follows the same steps as quality: selection from the controller, a
                    // summary with a fallback, a row refresh only when listed, and a rebind only
                    // on change.
                    AudioFormat selectedAudio = playerFragment.getPlaybackController().selectedAudio.getValue();
                    SettingsAdapter audioMenu = settingsController.getModel().getAdapter();
                    Format format;
                    String audioLabel;
                    // Falls back when there is no selection, no format or no label, or when
                    // the label is blank.
                    if (selectedAudio == null || (format = selectedAudio.getFormat()) == null || (audioLabel = format.language) == null || kotlin.text.StringsKt.isBlank(audioLabel)) {
                        audioLabel = "Alternatywna";
                    }
                    SettingsOption audioOption = audioMenu.getAudioTrack();
                    audioOption.setSummary(audioLabel);
                    // Skipped when the audio option is not listed, which happens when there are
                    // fewer than two audio tracks.
                    int indexOf1 = audioMenu.getItems().indexOf(audioOption);
                    if (indexOf1 != -1) {
                        audioMenu.notifyItemChanged(indexOf1);
                    }
                    OptionAdapter optionAdapter = settingsController.getAudioSection().getAdapter();
                    if (!Objects.equals(selectedAudio, optionAdapter.selectedItem)) {
                        optionAdapter.selectedItem = selectedAudio;
                        optionAdapter.notifyDataSetChanged();
                    }
                    SettingsAdapter formatsMenu = settingsController.getModel().getAdapter();
                    // The quality entry needs two or more formats. For example, a list of exactly
                    // one format fails the size check, so the entry is taken out and the user is
                    // not offered a single choice.
                    if (formats.size() > 1) {
                        formatsMenu.addOption(formatsMenu.getQuality());
                    } else {
                        formatsMenu.getItems().remove(formatsMenu.getQuality());
                    }
                    // Adding or removing an option can shift the positions of other rows, so the
                    // menu is sorted and fully redrawn rather than notified for one position.
                    formatsMenu.sortOptions();
                    formatsMenu.notifyDataSetChanged();
                    // The quality section gets the whole formats list even when its entry is
                    // hidden from the menu.
                    settingsController.getQualitySection().getAdapter().setItems(formats);
                    SettingsAdapter audioTracksMenu = settingsController.getModel().getAdapter();
                    // Like quality, the audio entry needs at least two tracks to appear.
                    if (audioTracks.size() > 1) {
                        audioTracksMenu.addOption(audioTracksMenu.getAudioTrack());
                    } else {
                        audioTracksMenu.getItems().remove(audioTracksMenu.getAudioTrack());
                    }
                    audioTracksMenu.sortOptions();
                    audioTracksMenu.notifyDataSetChanged();
                    settingsController.getAudioSection().getAdapter().setItems(audioTracks);
                    SettingsAdapter subtitlesMenu = settingsController.getModel().getAdapter();
                    // Unlike quality and audio, a single subtitle track is enough to show the
                    // subtitles entry.
                    if (!subtitles.isEmpty()) {
                        subtitlesMenu.addOption(subtitlesMenu.getSubtitles());
                    } else {
                        subtitlesMenu.getItems().remove(subtitlesMenu.getSubtitles());
                    }
                    subtitlesMenu.sortOptions();
                    subtitlesMenu.notifyDataSetChanged();
                    DefaultPlayerView playerView1 = playerFragment.playerView;
                    TimelineController mainControlsLayer = playerView1.getMainControlsLayer();
                    // The icon follows the controller's enabled flag, the same choice the
                    // subtitles toggle in PlayerControlClickListener makes after switching.
                    int icon = playerFragment.getPlaybackController().areSubtitlesEnabled() ? R.drawable.tvp_player_ic_subs_on : R.drawable.tvp_player_ic_subs_off;
                    mainControlsLayer.binding.playerSubtitlesButton.setImageResource(icon);
                    boolean hasSubtitles = !subtitles.isEmpty();
                    // The transition is set up for the button and handed to beginDelayedTransition on the root
                    // before the visibility is changed below. Keep that order.
                    Transition transition = new ChangeBounds();
                    transition.addTarget(mainControlsLayer.binding.playerSubtitlesButton);
                    TransitionManager.beginDelayedTransition(mainControlsLayer.binding.root, transition);
                    // Without subtitles the button is gone, so it also gives up its layout space.
                    int visibility = !hasSubtitles ? View.GONE : View.VISIBLE;
                    mainControlsLayer.binding.playerSubtitlesButton.setVisibility(visibility);
                    return;
                }
            case 1:
                {
                    MediaFeedFragment mediaFeedFragment = (MediaFeedFragment) fragment;
                    Resource resource = (Resource) o;
                    // A null resource pops the back stack, as every status but SUCCESS does.
                    if (resource != null && resource.getStatus() == Status.SUCCESS) {
                        List items = (List) resource.getData();
                        // A SUCCESS whose data is null changes nothing, and it does not pop the
                        // back stack either.
                        if (items != null) {
                            mediaFeedFragment.getAdapter().setItems(items);
                            // Scrolling runs only after the new items are set, so the position is
                            // looked up in the new list.
                            mediaFeedFragment.scrollToArticle();
                        }
                    } else {
                        // Pop the back stack
                        if (mediaFeedFragment.isAdded()) {
                            FragmentManager fragmentManager = mediaFeedFragment.getParentFragmentManager();
                            fragmentManager.popBackStack();
                        }
                    }
                    return;
                }
            case 2:
                {
                    LiveTransmissionFragment liveTransmissionFragment = (LiveTransmissionFragment) fragment;
                    LoadState loadState = (LoadState) o;
                    // The load state is passed on as it is, including null.
                    liveTransmissionFragment.itemsAdapter.setStatus(loadState);
                    return;
                }
            default:
                {
                    ui.live.PlayerFragment livePlayerFragment = (ui.live.PlayerFragment) fragment;
                    Resource resource = (Resource) o;
                    // The Status ordinal picks the branch. 0 reads the data, 1 shows a connection
                    // error with a retry, and 2 shows loading; any other ordinal leaves the view
                    // as it was.
                    int status = resource.getStatus().ordinal();
                    if (status != 0) {
                        if (status != 1) {
                            if (status == 2) {
                                // Entering loading hides any earlier error, so the spinner and an
                                // error are not on screen together.
                                livePlayerFragment.getBinding().playerView.setLoading(true);
                                livePlayerFragment.getBinding().playerView.getErrorLayer().hide();
                            }
                        } else {
                            // Loading is switched off before the error is shown, so the error does
                            // not appear next to a spinner.
                            livePlayerFragment.getBinding().playerView.setLoading(false);
                            ErrorViewController errorLayer = livePlayerFragment.getBinding().playerView.getErrorLayer();
                            String message = livePlayerFragment.getString(R.string.check_connection);
                            // FragmentErrorObserver uses the same code and message pairs: 1000001
                            // with check_connection here, and 1000002 or 1000003 with no_content
                            // below.
                            errorLayer.showError(message, 1000001, new PlayerControlsClickListener(livePlayerFragment, 4));
                        }
                    } else {
                        livePlayerFragment.getBinding().playerView.setLoading(false);
                        livePlayerFragment.getBinding().playerView.getErrorLayer().hide();
                        // The error layer is hidden first, so an earlier error is cleared before
                        // any of the outcomes below.
                        Video video = (Video) resource.getData();
                        if (video == null) {
                            ErrorViewController errorLayer = livePlayerFragment.getBinding().playerView.getErrorLayer();
                            String message = livePlayerFragment.getString(R.string.no_content);
                            errorLayer.showError(message, 1000002, new PlayerOverlayClickListener(livePlayerFragment, 2));
                        } else {
                            // A video whose sources have no video formats counts as missing
                            // content too, but it gets its own code and click action.
                            Sources sources = VideoKt.toSources(video);
                            if (sources.getVideoFormats().isEmpty()) {
                                ErrorViewController errorLayer = livePlayerFragment.getBinding().playerView.getErrorLayer();
                                String message = livePlayerFragment.getString(R.string.no_content);
                                // Action 5 runs loadLiveStream in PlayerControlClickListener rather than
                                // a reload.
                                errorLayer.showError(message, 1000003, new PlayerControlClickListener(livePlayerFragment, 5));
                            } else {
                                livePlayerFragment.playSources(sources);
                            }
                        }
                    }
                    return;
                }
        }
    }

    public FormatsObserver(Fragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
}

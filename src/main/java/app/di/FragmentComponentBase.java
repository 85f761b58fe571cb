package app.di;

import androidx.fragment.app.Fragment;

import app.gallery.GalleryFragment;
import app.home.HomePageFragment;
import app.main.MainFragment;
import app.main.ReadTabFragment;
import app.media.CategoryMediaFragment;
import app.media.MediaFeedFragment;
import dagger.hilt.android.components.FragmentComponent;
import regulations.RegulationsFragment;
import splash.SplashFragment;
import ui.category.CategoryFragment;
import ui.live.LiveTransmissionFragment;
import video.playback.VideoDetailsFragment;

/**
 * The injector names do not follow the fragments they take (injectLoginFragment takes the gallery,
 * injectSettingsFragment the splash, injectSearchFragment the read tab): injectFragment picks the
 * one whose parameter is the fragment's type.
 */
public abstract class FragmentComponentBase implements FragmentComponent {
    public abstract void injectVideoPlayerFragment(video.playback.PlayerFragment playerFragment);

    public abstract void injectLivePlayerFragment(LiveTransmissionFragment liveTransmissionFragment);

    public abstract void injectLiveStreamFragment(ui.live.PlayerFragment playerFragment);

    public abstract void injectChannelFragment(MainFragment mainFragment);

    public abstract void injectSearchFragment(ReadTabFragment searchFragment);

    public abstract void injectProgramFragment(HomePageFragment homePageFragment);

    public abstract void injectVideoListFragment(VideoDetailsFragment videoDetailsFragment);

    public abstract void injectSettingsFragment(SplashFragment settingsFragment);

    public abstract void injectMainFragment(MediaFeedFragment mainFragment);

    public abstract void injectNewsFragment(RegulationsFragment newsFragment);

    public abstract void injectAccountFragment(CategoryMediaFragment accountFragment);

    public abstract void injectLoginFragment(GalleryFragment loginFragment);

    public abstract void injectHomeFragment(CategoryFragment categoryFragment);

    public abstract void inject();

    /**
     * A fragment of no type listed here has nothing injected.
     */
    public final void injectFragment(Fragment fragment) {
        if (fragment instanceof video.playback.PlayerFragment) {
            injectVideoPlayerFragment((video.playback.PlayerFragment) fragment);
        } else if (fragment instanceof LiveTransmissionFragment) {
            injectLivePlayerFragment((LiveTransmissionFragment) fragment);
        } else if (fragment instanceof ui.live.PlayerFragment) {
            injectLiveStreamFragment((ui.live.PlayerFragment) fragment);
        } else if (fragment instanceof MainFragment) {
            injectChannelFragment((MainFragment) fragment);
        } else if (fragment instanceof ReadTabFragment) {
            injectSearchFragment((ReadTabFragment) fragment);
        } else if (fragment instanceof HomePageFragment) {
            injectProgramFragment((HomePageFragment) fragment);
        } else if (fragment instanceof VideoDetailsFragment) {
            injectVideoListFragment((VideoDetailsFragment) fragment);
        } else if (fragment instanceof SplashFragment) {
            injectSettingsFragment((SplashFragment) fragment);
        } else if (fragment instanceof MediaFeedFragment) {
            injectMainFragment((MediaFeedFragment) fragment);
        } else if (fragment instanceof RegulationsFragment) {
            injectNewsFragment((RegulationsFragment) fragment);
        } else if (fragment instanceof CategoryMediaFragment) {
            injectAccountFragment((CategoryMediaFragment) fragment);
        } else if (fragment instanceof GalleryFragment) {
            injectLoginFragment((GalleryFragment) fragment);
        } else if (fragment instanceof CategoryFragment) {
            injectHomeFragment((CategoryFragment) fragment);
        }
    }
}

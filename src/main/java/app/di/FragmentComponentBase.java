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
 * Each injector is named after the fragment it takes; injectFragment picks the one whose parameter
 * is the fragment's type.
 */
public abstract class FragmentComponentBase implements FragmentComponent {
    public abstract void injectVideoPlayerFragment(video.playback.PlayerFragment playerFragment);

    public abstract void injectLiveTransmissionFragment(LiveTransmissionFragment liveTransmissionFragment);

    public abstract void injectLivePlayerFragment(ui.live.PlayerFragment playerFragment);

    public abstract void injectMainFragment(MainFragment mainFragment);

    public abstract void injectReadTabFragment(ReadTabFragment readTabFragment);

    public abstract void injectHomePageFragment(HomePageFragment homePageFragment);

    public abstract void injectVideoDetailsFragment(VideoDetailsFragment videoDetailsFragment);

    public abstract void injectSplashFragment(SplashFragment splashFragment);

    public abstract void injectMediaFeedFragment(MediaFeedFragment mediaFeedFragment);

    public abstract void injectRegulationsFragment(RegulationsFragment regulationsFragment);

    public abstract void injectCategoryMediaFragment(CategoryMediaFragment categoryMediaFragment);

    public abstract void injectGalleryFragment(GalleryFragment galleryFragment);

    public abstract void injectCategoryFragment(CategoryFragment categoryFragment);

    public abstract void inject();

    /**
     * A fragment of no type listed here has nothing injected.
     */
    public final void injectFragment(Fragment fragment) {
        if (fragment instanceof video.playback.PlayerFragment) {
            injectVideoPlayerFragment((video.playback.PlayerFragment) fragment);
        } else if (fragment instanceof LiveTransmissionFragment) {
            injectLiveTransmissionFragment((LiveTransmissionFragment) fragment);
        } else if (fragment instanceof ui.live.PlayerFragment) {
            injectLivePlayerFragment((ui.live.PlayerFragment) fragment);
        } else if (fragment instanceof MainFragment) {
            injectMainFragment((MainFragment) fragment);
        } else if (fragment instanceof ReadTabFragment) {
            injectReadTabFragment((ReadTabFragment) fragment);
        } else if (fragment instanceof HomePageFragment) {
            injectHomePageFragment((HomePageFragment) fragment);
        } else if (fragment instanceof VideoDetailsFragment) {
            injectVideoDetailsFragment((VideoDetailsFragment) fragment);
        } else if (fragment instanceof SplashFragment) {
            injectSplashFragment((SplashFragment) fragment);
        } else if (fragment instanceof MediaFeedFragment) {
            injectMediaFeedFragment((MediaFeedFragment) fragment);
        } else if (fragment instanceof RegulationsFragment) {
            injectRegulationsFragment((RegulationsFragment) fragment);
        } else if (fragment instanceof CategoryMediaFragment) {
            injectCategoryMediaFragment((CategoryMediaFragment) fragment);
        } else if (fragment instanceof GalleryFragment) {
            injectGalleryFragment((GalleryFragment) fragment);
        } else if (fragment instanceof CategoryFragment) {
            injectCategoryFragment((CategoryFragment) fragment);
        }
    }
}

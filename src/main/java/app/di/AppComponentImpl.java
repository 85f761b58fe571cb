/*
 * Builds and wires the application's object graph. An application-level component holds one
 * provider per dependency, and nested builder and component pairs for the activity-retained,
 * activity and fragment scopes reach back into it. Every provider is a SwitchingProvider whose
 * integer index picks one case in a single switch. Most are wrapped in DoubleCheck, so the first
 * get() builds the object and later calls return that same instance, while view-model providers
 * stay unwrapped and build a new object on each get(). Scopes must be built in order: application,
 * retained, activity with its activity set, then fragment.
 */
package app.di;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import app.api.ApiService;
import app.api.TokenizerApiService;
import app.content.ApiHolder;
import app.content.ContentLoader;
import app.content.MediaCategoriesLoader;
import app.content.MediaElementsLoader;
import app.content.VideoRepository;
import app.error.ResourceErrorMessages;
import app.gallery.GalleryFragment;
import app.gallery.GalleryViewModel;
import app.home.HomeCategoryViewModel;
import app.home.HomePageFragment;
import app.main.MainFragment;
import app.main.MainViewModel;
import app.media.CategoryMediaFragment;
import app.media.MediaFeedFragment;
import app.player.Navigator;
import app.ui.util.DeviceProfile;
import app.viewmodel.video.VideoListViewModel;
import categories.CategoriesViewModel;
import com.google.common.collect.ImmutableMap;
import com.squareup.moshi.Moshi;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.DoubleCheck;
import core.AppModule;
import java.util.concurrent.TimeUnit;
import javax.inject.Provider;
import network.NetworkModule;
import network.auth.BasicAuthInterceptor;
import pl.zalsavan.polandin.R;
import pl.zalsavan.polandin.app.App;
import pl.zalsavan.polandin.app.AppLifecycleObserver;
import pl.zalsavan.polandin.ui.MainActivity;
import pl.zalsavan.polandin.utils.AppLinkHandler;
import pl.zalsavan.polandin.viewmodel.PlayerViewModel;
import video.playback.PlaybackViewModel;
import provider.ProviderModule;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import regulations.viewmodel.RegulationsViewModel;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;
import regulations.RegulationsFragment;
import screen.ActivityModule;
import app.main.ReadTabFragment;
import splash.SplashFragment;
import splash.SplashViewModel;
import settings.prefs.PrefsHolder;
import network.NetworkConnectionLiveData;
import ui.category.CategoryFragment;
import ui.category.CategoryViewModel;
import ui.live.LiveTransmissionFragment;
import ui.live.PlayerFragment;
import video.playback.VideoDetailsFragment;
import viewmodel.ViewModelFactory;

public final class AppComponentImpl extends ApplicationComponentBase {
    public final ProviderModule providerModule;

    /**
     * Self reference handed to every SwitchingProvider and nested builder. Field initializers run
     * before the constructor body, so it is already set when initialize() uses it.
     */
    public final AppComponentImpl appComponentImpl = this;

    public final NetworkModule networkModule;

    public final AppModule appModule;

    /**
     * Source of the Application whenever a case needs a Context, obtained through
     * ApplicationContextModule_ProvideApplicationFactory.provideApplication.
     */
    public final ApplicationContextModule applicationContextModule;

    /**
     * Fields typed Provider hold DoubleCheck-wrapped providers and fields typed SwitchingProvider
     * hold unwrapped ones, so the declared type shows whether an object is cached for the
     * component's lifetime or rebuilt on each get().
     */
    public Provider<AppLifecycleObserver> appLifecycleObserverProvider;

    public Provider<AppLifecycleRegistrar> appLifecycleRegistrarProvider;

    public Provider<SharedPreferences> sharedPreferencesProvider;

    public Provider<PrefsHolder> prefsHolderProvider;

    public Provider<NetworkConnectionLiveData> networkConnectionLiveDataProvider;

    /**
     * Unwrapped, so each get() returns a new MainViewModel; this provider object itself is what
     * case 4 puts into the ViewModelFactory map.
     */
    public SwitchingProvider<MainViewModel> mainViewModelProvider;

    public SwitchingProvider<SplashViewModel> splashViewModelProvider;

    public Provider<BasicAuthInterceptor> basicAuthInterceptorProvider;

    public Provider<OkHttpClient> okHttpClientProvider;

    public Provider<Moshi> moshiProvider;

    public Provider<Retrofit> retrofitProvider;

    public Provider<ApiService> apiServiceProvider;

    public Provider<MediaCategoriesLoader> mediaCategoriesLoaderProvider;

    public SwitchingProvider<CategoriesViewModel> categoriesViewModelProvider;

    public SwitchingProvider<CategoryViewModel> categoryViewModelProvider;

    public Provider<MediaElementsLoader> mediaElementsLoaderProvider;

    public SwitchingProvider<HomeCategoryViewModel> homeCategoryViewModelProvider;

    public Provider<TokenizerApiService> tokenizerApiServiceProvider;

    public Provider<VideoRepository> videoRepositoryProvider;

    public SwitchingProvider<VideoListViewModel> videoListViewModelProvider;

    public SwitchingProvider<GalleryViewModel> galleryViewModelProvider;

    public SwitchingProvider<PlaybackViewModel> playbackViewModelProvider;

    public Provider<ContentLoader> contentLoaderProvider;

    public SwitchingProvider<RegulationsViewModel> regulationsViewModelProvider;

    public SwitchingProvider<PlayerViewModel> playerViewModelProvider;

    public Provider<ViewModelFactory> viewModelFactoryProvider;

    public Provider<AppLinkHandler> appLinkHandlerProvider;

    public Provider<DeviceProfile> deviceProfileProvider;

    /**
     * initialize() runs last so every provider field is set before the constructor returns; no
     * get() is called here, so no dependency is actually built during construction.
     */
    public AppComponentImpl(ProviderModule providerModule, AppModule appModule, ApplicationContextModule applicationContextModule, NetworkModule networkModule) {

        this.appModule = appModule;
        this.applicationContextModule = applicationContextModule;
        this.providerModule = providerModule;
        this.networkModule = networkModule;
        initialize();

    }

    /**
     * Returns a new ResourceErrorMessages on each call, so the loaders built in cases 9, 17, 19
     * and 24 each hold their own instance rather than a shared one.
     */
    public final ResourceErrorMessages getResourceErrorMessages() {
        return new ResourceErrorMessages(getApplicationResources());
    }

    /**
     * Only creates provider objects. The assignment order is not what makes dependencies resolve,
     * because each SwitchingProvider reads sibling fields from componentOwner inside get(); what
     * matters is that all fields are set before the first get(). The index picks the case, e.g. 13
     * builds the BasicAuthInterceptor and 12 the OkHttpClient that reads it.
     */
    private void initialize() {
        this.appLifecycleObserverProvider = DoubleCheck.provider(new SwitchingProvider<AppLifecycleObserver>(appComponentImpl, 0));
        this.appLifecycleRegistrarProvider = DoubleCheck.provider(new SwitchingProvider<AppLifecycleRegistrar>(appComponentImpl, 1));
        this.sharedPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<SharedPreferences>(appComponentImpl, 3));
        this.prefsHolderProvider = DoubleCheck.provider(new SwitchingProvider<PrefsHolder>(appComponentImpl, 2));
        this.networkConnectionLiveDataProvider = DoubleCheck.provider(new SwitchingProvider<NetworkConnectionLiveData>(appComponentImpl, 6));
        this.mainViewModelProvider = new SwitchingProvider<MainViewModel>(appComponentImpl, 5);
        this.splashViewModelProvider = new SwitchingProvider<SplashViewModel>(appComponentImpl, 7);
        this.basicAuthInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<BasicAuthInterceptor>(appComponentImpl, 13));
        this.okHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(appComponentImpl, 12));
        this.moshiProvider = DoubleCheck.provider(new SwitchingProvider<Moshi>(appComponentImpl, 14));
        this.retrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(appComponentImpl, 11));
        this.apiServiceProvider = DoubleCheck.provider(new SwitchingProvider<ApiService>(appComponentImpl, 10));
        this.mediaCategoriesLoaderProvider = DoubleCheck.provider(new SwitchingProvider<MediaCategoriesLoader>(appComponentImpl, 9));
        this.categoriesViewModelProvider = new SwitchingProvider<CategoriesViewModel>(appComponentImpl, 8);
        this.categoryViewModelProvider = new SwitchingProvider<CategoryViewModel>(appComponentImpl, 15);
        this.mediaElementsLoaderProvider = DoubleCheck.provider(new SwitchingProvider<MediaElementsLoader>(appComponentImpl, 17));
        this.homeCategoryViewModelProvider = new SwitchingProvider<HomeCategoryViewModel>(appComponentImpl, 16);
        this.tokenizerApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<TokenizerApiService>(appComponentImpl, 20));
        this.videoRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<VideoRepository>(appComponentImpl, 19));
        this.videoListViewModelProvider = new SwitchingProvider<VideoListViewModel>(appComponentImpl, 18);
        this.galleryViewModelProvider = new SwitchingProvider<GalleryViewModel>(appComponentImpl, 21);
        this.playbackViewModelProvider = new SwitchingProvider<PlaybackViewModel>(appComponentImpl, 22);
        this.contentLoaderProvider = DoubleCheck.provider(new SwitchingProvider<ContentLoader>(appComponentImpl, 24));
        this.regulationsViewModelProvider = new SwitchingProvider<RegulationsViewModel>(appComponentImpl, 23);
        this.playerViewModelProvider = new SwitchingProvider<PlayerViewModel>(appComponentImpl, 25);
        // Case 4 copies the view-model provider fields into an ImmutableMap on first get(), and
        // ImmutableMap rejects null values, so those fields must already be assigned when this
        // provider is first used.
        this.viewModelFactoryProvider = DoubleCheck.provider(new SwitchingProvider<ViewModelFactory>(appComponentImpl, 4));
        this.appLinkHandlerProvider = DoubleCheck.provider(new SwitchingProvider<AppLinkHandler>(appComponentImpl, 26));
        this.deviceProfileProvider = DoubleCheck.provider(new SwitchingProvider<DeviceProfile>(appComponentImpl, 27));
    }


    /**
     * Resolves the Application on each call and returns its Resources; used for the base URL,
     * timeouts, credentials and error messages.
     */
    public final Resources getApplicationResources() {
        Context context = ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule);
        return context.getResources();
    }

    /**
     * Both values come from cached providers. The first call builds the AppLifecycleObserver
     * through case 0, and injectMainActivity later receives that same object from the DoubleCheck
     * cache.
     */
    @Override
    public final void injectApp(App app) {
        app.appLifecycleObserver = appLifecycleObserverProvider.get();
        app.lifecycleRegistrar = appLifecycleRegistrarProvider.get();
    }


    /**
     * Each call returns a new builder bound to this component; builders share nothing but the
     * application component.
     */
    @Override
    public final ActivityRetainedComponentBuilder activityRetainedComponentBuilder() {
        return new ActivityRetainedComponentBuilderImpl(appComponentImpl);
    }

    /**
     * Maps an integer index to one construction recipe. componentOwner is read only when get()
     * runs, so a case can pull dependencies from sibling providers; an index passed in
     * initialize() must match a case label below.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
        public final AppComponentImpl componentOwner;

        public final int providerIndex;

        public SwitchingProvider(AppComponentImpl componentOwner, int providerIndex) {
            this.componentOwner = componentOwner;
            this.providerIndex = providerIndex;
        }

        @Override
        @SuppressWarnings("unchecked")
        public final T get() {
            // Cases are dispatched by value, so their order in the switch does not follow index
            // order and has no effect.
            switch (providerIndex) {
                case 0: {
                    return (T) new AppLifecycleObserver();
                }

                case 1: {
                    return (T) new AppLifecycleRegistrarImpl();
                }

                // Returns the default SharedPreferences for the application context; the wrapping
                // DoubleCheck keeps one reference for every later get().
                case 3: {
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(componentOwner.applicationContextModule);
                    SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);
                    return (T) defaultSharedPreferences;
                }

                // Goes through sharedPreferencesProvider rather than calling PreferenceManager
                // again, so the holder shares the cached preferences object with any other user of
                // that provider.
                case 2: {
                    PrefsHolder prefsHolder = new PrefsHolder();
                    prefsHolder.sharedPreferences = componentOwner.sharedPreferencesProvider.get();
                    return (T) prefsHolder;
                }

                // Built from the Application, not an activity. Being cached, the same instance is
                // passed to the view models of cases 5, 8, 15, 16 and 21.
                case 6: {
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(componentOwner.applicationContextModule);
                    return (T) new NetworkConnectionLiveData(application);
                }

                // A new MainViewModel each time, though its connection LiveData is the shared
                // cached one.
                case 5: {
                    return (T) new MainViewModel(componentOwner.networkConnectionLiveDataProvider.get());
                }

                case 7: {
                    return (T) new SplashViewModel();
                }

                // Keys are view-model classes and values are the unwrapped providers themselves,
                // not instances, so the factory can obtain a fresh view model whenever it calls
                // get().
                case 4: {
                    // The 10 here equals the ten view-model classes registered after it. Adding a
                    // view model means adding a builder.put line and raising the number.
                    ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(10);
                    builder.put(MainViewModel.class, componentOwner.mainViewModelProvider);
                    builder.put(SplashViewModel.class, componentOwner.splashViewModelProvider);
                    builder.put(CategoriesViewModel.class, componentOwner.categoriesViewModelProvider);
                    builder.put(CategoryViewModel.class, componentOwner.categoryViewModelProvider);
                    builder.put(HomeCategoryViewModel.class, componentOwner.homeCategoryViewModelProvider);
                    builder.put(VideoListViewModel.class, componentOwner.videoListViewModelProvider);
                    builder.put(GalleryViewModel.class, componentOwner.galleryViewModelProvider);
                    builder.put(PlaybackViewModel.class, componentOwner.playbackViewModelProvider);
                    builder.put(RegulationsViewModel.class, componentOwner.regulationsViewModelProvider);
                    builder.put(PlayerViewModel.class, componentOwner.playerViewModelProvider);
                    ImmutableMap viewModelProviders = builder.build();
                    return (T) new ViewModelFactory(viewModelProviders);
                }

                // Argument order here is connection first, loader second; case 15 takes the same
                // two kinds of objects in the opposite order.
                case 8: {
                    return (T) new CategoriesViewModel(componentOwner.networkConnectionLiveDataProvider.get(), componentOwner.mediaCategoriesLoaderProvider.get());
                }

                // Filled by field assignment after construction: a shared cached ApiService plus a
                // fresh error-message helper.
                case 9: {
                    MediaCategoriesLoader loader = new MediaCategoriesLoader();
                    loader.apiService = componentOwner.apiServiceProvider.get();
                    loader.defaultErrorHandler = componentOwner.getResourceErrorMessages();
                    return (T) loader;
                }

                // Asking for ApiService first forces case 11, which forces cases 12, 13 and 14.
                // Retrofit.create returns an implementation of the interface, and since this
                // provider is cached, one ApiService is shared by cases 9, 17, 19, 21 and 24.
                case 10: {
                    Retrofit retrofit = componentOwner.retrofitProvider.get();
                    return (T) retrofit.create(ApiService.class);
                }

                // Retrofit rejects a base URL whose path does not end in a slash, so the
                // API_BASE_URL string resource must end with one or build() throws.
                case 11: {
                    Resources resources = componentOwner.getApplicationResources();
                    OkHttpClient client = componentOwner.okHttpClientProvider.get();
                    Moshi moshi = componentOwner.moshiProvider.get();
                    Retrofit.Builder builder = new Retrofit.Builder();
                    builder.baseUrl(resources.getString(R.string.API_BASE_URL));
                    builder.client(client);
                    builder.addConverterFactory(MoshiConverterFactory.create(moshi));
                    return (T) builder.build();
                }

                // The OkHttpClient is cached, so the timeouts and interceptors set here apply to
                // both Retrofit instances (cases 11 and 20) and every service built on them.
                case 12: {
                    ApplicationContextModule_ProvideApplicationFactory.provideApplication(componentOwner.applicationContextModule);
                    Resources resources = componentOwner.getApplicationResources();
                    BasicAuthInterceptor basicAuthInterceptor = componentOwner.basicAuthInterceptorProvider.get();
                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                    // With Level.NONE the logging interceptor records nothing.
                    loggingInterceptor.level(HttpLoggingInterceptor.Level.NONE);
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Resource integers are in milliseconds and widened to long; e.g. a value of
                    // 15000 gives a 15-second connect timeout.
                    long connectTimeout = resources.getInteger(R.integer.API_CONNECTION_TIMEOUT_MILLIS);
                    builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
                    builder.readTimeout(resources.getInteger(R.integer.API_READ_TIMEOUT_MILLIS), TimeUnit.MILLISECONDS);
                    builder.writeTimeout(resources.getInteger(R.integer.API_WRITE_TIMEOUT_MILLIS), TimeUnit.MILLISECONDS);
                    // Interceptors added with addInterceptor run in the order added, so logging
                    // sees each request before the basic-auth interceptor.
                    builder.addInterceptor(loggingInterceptor);
                    builder.addInterceptor(basicAuthInterceptor);
                    return (T) builder.build();
                }

                // Credentials come from string resources and are read only once, on the first
                // get(), because the provider is cached.
                case 13: {
                    Resources resources = componentOwner.getApplicationResources();
                    String user = resources.getString(R.string.API_SECRET_USER);
                    String password = resources.getString(R.string.API_SECRET_PASSWORD);
                    return (T) new BasicAuthInterceptor(user, password);
                }

                // No custom adapters are registered; the cached instance serves both converter
                // factories.
                case 14: {
                    Moshi.Builder builder = new Moshi.Builder();
                    return (T) builder.build();
                }

                // Takes the loader first and the connection LiveData second.
                case 15: {
                    return (T) new CategoryViewModel(componentOwner.mediaCategoriesLoaderProvider.get(), componentOwner.networkConnectionLiveDataProvider.get());
                }

                case 16: {
                    return (T) new HomeCategoryViewModel(componentOwner.networkConnectionLiveDataProvider.get(), componentOwner.mediaElementsLoaderProvider.get());
                }

                // Same wiring pattern as case 9, with its own error-message helper.
                case 17: {
                    MediaElementsLoader loader = new MediaElementsLoader();
                    loader.apiService = componentOwner.apiServiceProvider.get();
                    loader.defaultErrorHandler = componentOwner.getResourceErrorMessages();
                    return (T) loader;
                }

                // Cases 18 and 22 receive the same cached VideoRepository, so video-list and
                // playback view models share it.
                case 18: {
                    return (T) new VideoListViewModel(componentOwner.videoRepositoryProvider.get());
                }

                // Needs both API services; the tokenizer service triggers case 20 and therefore a
                // second Retrofit instance.
                case 19: {
                    VideoRepository repository = new VideoRepository();
                    repository.apiService = componentOwner.apiServiceProvider.get();
                    repository.tokenizerApiService = componentOwner.tokenizerApiServiceProvider.get();
                    repository.defaultErrorHandler = componentOwner.getResourceErrorMessages();
                    return (T) repository;
                }

                // Builds a separate Retrofit with a fixed base URL instead of the resource one,
                // but reuses the cached OkHttpClient and Moshi.
                case 20: {
                    OkHttpClient client = componentOwner.okHttpClientProvider.get();
                    Moshi moshi = componentOwner.moshiProvider.get();
                    Retrofit.Builder builder = new Retrofit.Builder();
                    builder.baseUrl("https://localhost/");
                    builder.client(client);
                    builder.addConverterFactory(MoshiConverterFactory.create(moshi));
                    return (T) builder.build().create(TokenizerApiService.class);
                }

                // Each GalleryViewModel gets a new ApiHolder wrapping the shared cached
                // ApiService.
                case 21: {
                    return (T) new GalleryViewModel(new ApiHolder(componentOwner.apiServiceProvider.get()), componentOwner.networkConnectionLiveDataProvider.get());
                }

                case 22: {
                    return (T) new PlaybackViewModel(componentOwner.videoRepositoryProvider.get());
                }

                case 23: {
                    return (T) new RegulationsViewModel(componentOwner.contentLoaderProvider.get());
                }

                case 24: {
                    ContentLoader loader = new ContentLoader();
                    loader.apiService = componentOwner.apiServiceProvider.get();
                    loader.defaultErrorHandler = componentOwner.getResourceErrorMessages();
                    return (T) loader;
                }

                // The view model receives the Application rather than an activity context.
                case 25: {
                    return (T) new PlayerViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(componentOwner.applicationContextModule));
                }

                case 26: {
                    return (T) new AppLinkHandler();
                }

                case 27: {
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(componentOwner.applicationContextModule);
                    return (T) new DeviceProfile(application);
                }

                // Any index without a case, e.g. 28, throws an AssertionError carrying that index
                // instead of returning null.
                default: {
                    throw new AssertionError(providerIndex);
                }
            }
        }
    }

    /**
     * build() creates a new retained component on every call, all sharing the one application
     * component.
     */
    public static final class ActivityRetainedComponentBuilderImpl implements ActivityRetainedComponentBuilder {
        public final AppComponentImpl appComponent;

        public ActivityRetainedComponentBuilderImpl(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
            return this;
        }

        @Override
        public final ActivityRetainedComponentImpl build() {
            return new ActivityRetainedComponentImpl(appComponent);
        }

    }

    /**
     * Holds one cached RetainedLifecycleImpl, so getActivityRetainedLifecycle() returns the same
     * object for as long as this component lives.
     */
    public static final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {
        public final AppComponentImpl appComponent;

        public final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

        public ActivityRetainedComponentImpl(AppComponentImpl appComponent) {

            this.appComponent = appComponent;
            initialize();

        }

        private void initialize() {
            this.lifecycleProvider = DoubleCheck.provider(new ActivityRetainedLifecycleProvider<>());
        }

        @Override
        public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // The cast is needed because lifecycleProvider is a raw Provider.
            return (ActivityRetainedLifecycle) lifecycleProvider.get();
        }

        /**
         * Each call returns a new activity builder that shares this retained component.
         */
        @Override
        public final ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityComponentBuilderImpl(appComponent, activityRetainedComponentImpl);
        }

        public Provider lifecycleProvider;

        public static final class ActivityRetainedLifecycleProvider<T> implements Provider<T> {
            @Override
            @SuppressWarnings("unchecked")
            public final T get() {
                return (T) new RetainedLifecycleImpl();
            }
        }
    }

    /**
     * activity(...) must be called before build(); otherwise the component holds a null activity
     * and every navigator lookup returns null.
     */
    public static final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
        public final AppComponentImpl appComponent;

        public final ActivityRetainedComponentImpl activityRetainedComponent;

        public Activity activity;

        public ActivityComponentBuilderImpl(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent) {

            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        @Override
        public final ActivityComponentBuilderImpl activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        @Override
        public final ActivityComponentImpl build() {
            // A new ActivityModule is created on each build().
            return new ActivityComponentImpl(appComponent, activityRetainedComponent, new ActivityModule(), activity);
        }
    }

    /**
     * Holds the activity given to the builder and the parent components that fragment injection
     * reads from.
     */
    public static final class ActivityComponentImpl extends ActivityComponentBase {
        public final AppComponentImpl appComponent;

        public final ActivityRetainedComponentImpl activityRetainedComponent;

        public final ActivityComponentImpl activityComponentImpl = this;

        public final ActivityModule activityModule;

        public final Activity activity;

        public Provider<Navigator> activityProvider;

        public ActivityComponentImpl(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent, ActivityModule activityModule, Activity activity) {

            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityModule = activityModule;
            this.activity = activity;
            initialize();

        }

        private void initialize() {
            // Cached, though since activity is final every get() yields the same object either
            // way.
            this.activityProvider = DoubleCheck.provider(new ActivityContextProvider<>(activityComponentImpl));
        }

        /**
         * All three values are application-level cached instances, shared with App and with
         * fragment injection.
         */
        @Override
        public final void injectMainActivity(MainActivity mainActivity) {
            // prefsHolder receives the PrefsHolder built in case 2, which wraps the default
            // SharedPreferences.
            mainActivity.prefsHolder = appComponent.prefsHolderProvider.get();
            mainActivity.viewModelFactory = appComponent.viewModelFactoryProvider.get();
            mainActivity.appLifecycleObserver = appComponent.appLifecycleObserverProvider.get();
        }

        @Override
        public final FragmentComponentBuilder fragmentComponentBuilder() {
            // Each call creates a new FragmentComponentBuilderImpl tied to this activity's component.
            return new FragmentComponentBuilderImpl(appComponent, activityRetainedComponent, activityComponentImpl);
        }

        // The hosting activity itself serves as the Navigator.
        public static final class ActivityContextProvider<T> implements Provider<T> {
            public final ActivityComponentImpl activityComponent;

            public ActivityContextProvider(ActivityComponentImpl activityComponent) {
                this.activityComponent = activityComponent;
            }

            @Override
            @SuppressWarnings("unchecked")
            public final T get() {
                // The unchecked cast is erased, so an activity that is not a Navigator fails with
                // ClassCastException where a fragment field is assigned, not here.
                return (T) activityComponent.activity;
            }
        }
    }

    /**
     * Fields named appNavigator and navigator are
     * all filled with the hosting activity through activityComponent.activityProvider. Every
     * other injected value comes from the application component.
     */
    public static final class FragmentComponentImpl extends FragmentComponentBase {
        /**
         * Source of the view-model factory, device profile, link handler and prefs holder.
         */
        public final AppComponentImpl appComponent;

        /**
         * Source of the hosting activity used as navigator.
         */
        public final ActivityComponentImpl activityComponent;

        public FragmentComponentImpl(AppComponentImpl appComponent, ActivityComponentImpl activityComponent) {

            this.appComponent = appComponent;
            this.activityComponent = activityComponent;
        }

        /**
         * Uses the fully qualified type because the simple name PlayerFragment already refers to
         * the imported ui.live class.
         */
        @Override
        public final void injectVideoPlayerFragment(video.playback.PlayerFragment playerFragment) {
            playerFragment.factory = appComponent.viewModelFactoryProvider.get();
        }

        /**
         * Besides the factory, gets the hosting activity as navigator and the cached
         * DeviceProfile.
         */
        @Override
        public final void injectLiveTransmissionFragment(LiveTransmissionFragment liveTransmissionFragment) {
            liveTransmissionFragment.factory = appComponent.viewModelFactoryProvider.get();
            liveTransmissionFragment.appNavigator = activityComponent.activityProvider.get();
            liveTransmissionFragment.deviceInfo = appComponent.deviceProfileProvider.get();
        }

        @Override
        public final void injectLivePlayerFragment(PlayerFragment playerFragment) {
            playerFragment.factory = appComponent.viewModelFactoryProvider.get();
        }

        @Override
        public final void injectMainFragment(MainFragment mainFragment) {
            mainFragment.viewModelFactory = appComponent.viewModelFactoryProvider.get();
        }

        @Override
        public final void injectReadTabFragment(ReadTabFragment readTabFragment) {
            readTabFragment.viewModelFactory = appComponent.viewModelFactoryProvider.get();
        }

        @Override
        public final void injectHomePageFragment(HomePageFragment homePageFragment) {
            homePageFragment.viewModelFactory = appComponent.viewModelFactoryProvider.get();
            homePageFragment.navigator = activityComponent.activityProvider.get();
        }

        @Override
        public final void injectVideoDetailsFragment(VideoDetailsFragment videoDetailsFragment) {
            videoDetailsFragment.factory = appComponent.viewModelFactoryProvider.get();
            videoDetailsFragment.deviceInfo = appComponent.deviceProfileProvider.get();
        }

        @Override
        public final void injectSplashFragment(SplashFragment splashFragment) {
            splashFragment.viewModelFactory = appComponent.viewModelFactoryProvider.get();
            splashFragment.navigator = activityComponent.activityProvider.get();
        }

        /**
         * Gets the navigator, the shared view-model factory and the cached AppLinkHandler.
         */
        @Override
        public final void injectMediaFeedFragment(MediaFeedFragment mediaFeedFragment) {
            mediaFeedFragment.navigator = activityComponent.activityProvider.get();
            mediaFeedFragment.viewModelFactory = appComponent.viewModelFactoryProvider.get();
            mediaFeedFragment.appLinkHandler = appComponent.appLinkHandlerProvider.get();
        }

        /**
         * The prefsHolder is the same cached object MainActivity receives.
         */
        @Override
        public final void injectRegulationsFragment(RegulationsFragment regulationsFragment) {
            regulationsFragment.viewModelFactory = appComponent.viewModelFactoryProvider.get();
            regulationsFragment.navigator = activityComponent.activityProvider.get();
            regulationsFragment.prefsHolder = appComponent.prefsHolderProvider.get();
        }

        @Override
        public final void injectCategoryMediaFragment(CategoryMediaFragment categoryMediaFragment) {
            categoryMediaFragment.navigator = activityComponent.activityProvider.get();
            categoryMediaFragment.viewModelFactory = appComponent.viewModelFactoryProvider.get();
            categoryMediaFragment.appLinkHandler = appComponent.appLinkHandlerProvider.get();
        }

        @Override
        public final void injectGalleryFragment(GalleryFragment galleryFragment) {
            galleryFragment.viewModelFactory = appComponent.viewModelFactoryProvider.get();
        }

        @Override
        public final void injectCategoryFragment(CategoryFragment categoryFragment) {
            categoryFragment.navigator = activityComponent.activityProvider.get();
            categoryFragment.viewModelFactory = appComponent.viewModelFactoryProvider.get();
        }

        /**
         * Sets nothing.
         */
        @Override
        public final void inject() {}
    }

    /**
     * build() creates a new FragmentComponentImpl on each call, wired to the application and
     * activity components captured at construction.
     */
    public static final class FragmentComponentBuilderImpl implements FragmentComponentBuilder {
        public final AppComponentImpl appComponent;

        public final ActivityRetainedComponentImpl activityRetainedComponent;

        public final ActivityComponentImpl activityComponent;

        public Fragment fragment;

        public FragmentComponentBuilderImpl(AppComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent) {

            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }

        @Override
        public final FragmentComponentBuilderImpl fragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        @Override
        public final FragmentComponentImpl build() {
            return new FragmentComponentImpl(appComponent, activityComponent);
        }
    }
}

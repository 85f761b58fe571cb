/*
 * Makes the application own the root component: an ApplicationComponentManager holds a supplier
 * that builds AppComponentImpl, generatedComponent() exposes it, and onCreate uses it to inject
 * the App before the base onCreate runs.
 */
package app.di;

import android.app.Application;

import core.AppModule;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import network.NetworkModule;
import pl.zalsavan.polandin.app.App;
import provider.ProviderModule;

public abstract class BaseApplication extends Application implements GeneratedComponentManager<Object> {
    /**
     * The supplier builds the component with fresh module instances and passes this application to
     * ApplicationContextModule; the manager calls it when a component is first requested.
     */
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return new AppComponentImpl(new ProviderModule(), new AppModule(), new ApplicationContextModule(BaseApplication.this), new NetworkModule());
        }
    });

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    /**
     * Injection runs before super.onCreate(), so App's lifecycle fields are set first. The cast
     * requires the concrete subclass to be App, or it throws ClassCastException.
     */
    @Override
    public void onCreate() {
        ((ApplicationComponent) componentManager.generatedComponent()).injectApp((App) this);
        super.onCreate();
    }
}

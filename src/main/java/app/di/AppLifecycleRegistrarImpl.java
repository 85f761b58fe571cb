package app.di;

import pl.zalsavan.polandin.app.App;

/**
 * Registers nothing: the app has no start-up work beyond what App.onCreate does itself.
 */
public final class AppLifecycleRegistrarImpl implements AppLifecycleRegistrar {
    @Override
    public void register(App app) {
    }
}

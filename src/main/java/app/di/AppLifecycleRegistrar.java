package app.di;

import pl.zalsavan.polandin.app.App;

public interface AppLifecycleRegistrar {
    void register(App app);
}

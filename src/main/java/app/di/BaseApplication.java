package app.di;

import android.app.Application;

import pl.zalsavan.polandin.app.App;

public abstract class BaseApplication extends Application implements p9.b_2 {
    public final dagger.hilt.android.internal.managers.d_2 componentManager = new dagger.hilt.android.internal.managers.d_2(new dagger.hilt.android.internal.managers.e_2() {
    });

    @Override
    public final Object b() {
        return componentManager.b();
    }

    /**
     * Injection runs before super.onCreate(). The cast requires this object to be an App.
     */
    @Override
    public void onCreate() {
        ((ApplicationComponent) componentManager.b()).injectApp((App) this);
        super.onCreate();
    }
}

package app.di;

import pl.zalsavan.polandin.app.App;

/**
 * What BaseApplication asks of its generated component: filling App's fields.
 */
public interface ApplicationComponent {
    void injectApp(App app);
}

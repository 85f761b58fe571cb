package app.di;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;

public abstract class ApplicationComponentBase implements ApplicationComponent {
    public abstract ActivityRetainedComponentBuilder activityRetainedComponentBuilder();
}

package app.di;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

public abstract class ActivityRetainedComponentBase implements ActivityRetainedComponent {
    public abstract ActivityRetainedLifecycle getActivityRetainedLifecycle();

    public abstract ActivityComponentBuilder activityComponentBuilder();
}

package app.di;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

import pl.zalsavan.polandin.ui.MainActivity;

public abstract class ActivityComponentBase implements ActivityComponent {
    public abstract void injectMainActivity(MainActivity mainActivity);

    public abstract FragmentComponentBuilder fragmentComponentBuilder();
}

// Stand-in for androidx.viewbinding (Android Gradle Plugin's view-binding runtime), which no
// registry reached here serves: the two members the app calls.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}

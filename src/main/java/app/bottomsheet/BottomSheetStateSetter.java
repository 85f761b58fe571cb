/*
 * Wraps a fixed state value as a ViewCommand that, when performed on any view, passes that state
 * to the bottom sheet behavior's C method.
 */
package app.bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import accessibility.ViewCommand;

public final class BottomSheetStateSetter
implements ViewCommand {
    public final BottomSheetBehavior behavior;
    public final int state;

    public BottomSheetStateSetter(BottomSheetBehavior bottomSheetBehavior, int state) {
        this.behavior = bottomSheetBehavior;
        this.state = state;
    }

    @Override
    public final boolean perform(View view) {
        this.behavior.C(this.state);
        // Reports the command as handled every time, whatever view is passed.
        return true;
    }
}

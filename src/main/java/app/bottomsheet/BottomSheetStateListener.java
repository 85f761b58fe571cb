/*
 * Holds a BottomSheetBehavior and a boolean flag as a p_2.b_2 implementation; the shown code only
 * stores both values when it is built.
 */
package app.bottomsheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.internal.p_2;

public final class BottomSheetStateListener
implements p_2.b_2 {
    public final BottomSheetBehavior behavior;
    public final boolean flag;

    public BottomSheetStateListener(BottomSheetBehavior bottomSheetBehavior, boolean flag) {
        this.behavior = bottomSheetBehavior;
        this.flag = flag;
    }
}

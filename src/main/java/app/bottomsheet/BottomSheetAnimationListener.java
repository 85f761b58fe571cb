/*
 * Forwards each frame of a float ValueAnimator to the ShapeAnimator held by a BottomSheetBehavior,
 * using the animated value as that animator's interpolation.
 */
package app.bottomsheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import shape.ShapeAnimator;

public final class BottomSheetAnimationListener
implements ValueAnimator.AnimatorUpdateListener {
    public final BottomSheetBehavior behavior;

    public BottomSheetAnimationListener(BottomSheetBehavior bottomSheetBehavior) {
        this.behavior = bottomSheetBehavior;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = ((Float)valueAnimator.getAnimatedValue()).floatValue();
        ShapeAnimator shapeAnimator = this.behavior.h;
        // The behavior may hold no ShapeAnimator, and then the frame is dropped without error.
        if (shapeAnimator != null) {
            shapeAnimator.setInterpolation(value);
        }
    }
}

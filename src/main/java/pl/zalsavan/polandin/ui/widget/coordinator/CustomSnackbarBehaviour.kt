/*
 * Slides the attached view down out of a CoordinatorLayout after a forward vertical scroll ends,
 * slides it back after a backward one, and pins snackbars above it. onLayoutChild stores the
 * child's height and onNestedPreScroll stores the last nonzero dy. onStopNestedScroll compares the
 * sign of that dy with slideState to pick a target translation. STATE_SCROLLED_IN means the view
 * is shifted down by its height, and STATE_SCROLLED_OUT means it sits at translationY 0.
 */
package pl.zalsavan.polandin.ui.widget.coordinator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.animation.AnimationUtils
import com.google.android.material.snackbar.Snackbar

class CustomSnackbarBehaviour<V : View> : CoordinatorLayout.Behavior<V> {


    /**
     * Starts at STATE_SCROLLED_OUT to match the untranslated view, so a backward scroll does
     * nothing until the view has been hidden.
     */
    private var slideState: Int = STATE_SCROLLED_OUT
    /**
     * Kept so an unfinished slide can be cancelled before the opposite slide starts; it is cleared
     * when an animation ends.
     */
    private var animator: ViewPropertyAnimator? = null

    /**
     * Distance used to hide the view; it stays 0 until the first layout pass.
     */
    private var measuredHeight: Int = 0

    /**
     * The last nested scroll's dy: positive when the content scrolls up, negative when it scrolls
     * back down.
     */
    private var scrollDy: Int = 0

    constructor(): super()

    /**
     * Needed so the behaviour can be named in layout XML.
     */
    constructor(context: Context, attrs: AttributeSet): super(context, attrs)

    override fun layoutDependsOn(parent: CoordinatorLayout, child: V, dependency: View): Boolean {
        // Anchor snackbars to the top edge of this view
        if (dependency is Snackbar.SnackbarLayout) {
            (dependency.layoutParams as? CoordinatorLayout.LayoutParams)?.let {
                it.anchorId = child.id
                it.anchorGravity = Gravity.TOP
                it.gravity = Gravity.TOP
                dependency.layoutParams = it
            }
        }
        // Returning false means no dependent-view callbacks follow; setting the anchor is the only
        // effect.
        return false
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        // Returning false leaves the child's actual layout to CoordinatorLayout.
        measuredHeight = child.measuredHeight
        return false
    }

    override fun onStartNestedScroll(
            coordinatorLayout: CoordinatorLayout,
            child: V,
            directTargetChild: View,
            target: View,
            axes: Int,
            type: Int
    ): Boolean {
        // The check uses ==, so a scroll that reports both axes is not accepted.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

    override fun onNestedPreScroll(
            coordinatorLayout: CoordinatorLayout,
            child: V,
            target: View,
            dx: Int,
            dy: Int,
            consumed: IntArray,
            type: Int
    ) {
        // Zero-dy passes are skipped so they don't wipe out the direction recorded for
        // onStopNestedScroll; consumed is left untouched, so the scrolling view keeps all of dy.
        if (dy != 0) scrollDy = dy
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, type: Int) {
        // Only the sign of the last scroll's dy matters: positive hides, negative shows, and 0
        // leaves the child where it is.
        if(slideState != STATE_SCROLLED_IN && scrollDy > 0){
            animator?.apply {
                cancel()
                child.clearAnimation()
            }
            slideState = STATE_SCROLLED_IN
            // For example, with a height of 56 the view moves to translationY 56f over 175 ms.
            slideTo(child, measuredHeight.toFloat(), 175, AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR)
        }else if(slideState != STATE_SCROLLED_OUT && scrollDy < 0){
            animator?.apply {
                cancel()
                child.clearAnimation()
            }
            slideState = STATE_SCROLLED_OUT
            // Returns the view to its laid-out position over 225 ms.
            slideTo(child, 0f, 225, AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR)
        }
    }

    private fun slideTo(view: V, translationY: Float, duration: Long, interpolator: TimeInterpolator){
        animator = view.animate()
            .translationY(translationY)
            .setInterpolator(interpolator)
            .setDuration(duration)
            .setListener(object : AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation: Animator) {
                    // Dropping the reference means later stop events have nothing to cancel.
                    animator = null
                }
            })
    }

    companion object {
        const val STATE_SCROLLED_OUT = 2
        const val STATE_SCROLLED_IN = 1
    }
}

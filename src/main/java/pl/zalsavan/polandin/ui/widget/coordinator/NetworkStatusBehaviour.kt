package pl.zalsavan.polandin.ui.widget.coordinator

import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import pl.zalsavan.polandin.R

class NetworkStatusBehaviour: CoordinatorLayout.Behavior<FrameLayout>() {
    override fun layoutDependsOn(parent: CoordinatorLayout, child: FrameLayout, dependency: View): Boolean {
        return dependency.id == R.id.bottomBarContainer
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: FrameLayout, dependency: View): Boolean {
        // Moves the child so that its bottom sits on the bottom bar's top edge, following the
        // bar's own translation.
        child.translationY = dependency.y - child.bottom
        // True because the child's position changed on every call.
        return true
    }
}

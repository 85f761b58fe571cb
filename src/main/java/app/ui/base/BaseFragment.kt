package app.ui.base

import android.content.Context
import androidx.fragment.app.Fragment
import app.di.FragmentComponentBase

/**
 * Fills the fragment's injected fields when it is attached, before onCreate.
 */
abstract class BaseFragment : LoggingFragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        inject(this)
    }

    companion object {
        /**
         * The host must be a LoggingActivity, whose component is built before its fragments
         * attach.
         */
        @JvmStatic
        fun inject(fragment: Fragment) {
            val activity = fragment.requireActivity() as LoggingActivity
            val component = activity.activityComponent.fragmentComponentBuilder()
                .fragment(fragment).build() as FragmentComponentBase
            component.injectFragment(fragment)
        }
    }
}

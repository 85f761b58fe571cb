/*
 * Hosts a two-tab screen that swaps a reading fragment and a live-transmission fragment into one
 * child container. The selected tab lives in an activity-scoped MainViewModel. It is restored from
 * saved state in onCreate and re-applied in onViewCreated, where clicks on the two tab areas also
 * call selectTab. selectTab updates tab styling and the app bar icon, badge and title, then opens
 * the matching child fragment. Back presses go to the current child first, then fall back to
 * returning to the read tab.
 */
package app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ui.base.BackPressHandler
import app.ui.base.BaseFragment
import app.ui.util.FontLoader
import app.log.Logger
import app.ui.binding.AppBarBinding
import viewmodel.ViewModelFactory
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.utils.viewBinding
import ui.live.LiveTransmissionFragment

class MainFragment : BaseFragment(), BackPressHandler {

    /**
     * Must be assigned before onCreate, which reads it to build the view model.
     */
    lateinit var viewModelFactory: ViewModelFactory
    lateinit var viewmodel: MainViewModel
    val viewBinding: AppBarBinding by viewBinding(AppBarBinding::bind)

    /**
     * The selected style uses a bold font, a red icon and a visible indicator. The unselected
     * style uses a medium font, the plain icon and an INVISIBLE indicator, which keeps the
     * indicator's space in the layout.
     */
    private fun updateReadTab(selected: Boolean) {
        if (selected) {
            viewBinding.state.tvRead.isSelected = true
            viewBinding.state.ivRead.setImageResource(R.drawable.ic_read_red)
            viewBinding.state.readTabIndicator.visibility = View.VISIBLE
            // activity!! throws if the fragment is not attached to an activity.
            FontLoader.applyTypeface(activity!!, R.font.montserrat_bold, viewBinding.state.tvRead)
        } else if (!selected) {
            viewBinding.state.tvRead.isSelected = false
            viewBinding.state.ivRead.setImageResource(R.drawable.ic_read)
            viewBinding.state.readTabIndicator.visibility = View.INVISIBLE
            FontLoader.applyTypeface(activity!!, R.font.montserrat_medium, viewBinding.state.tvRead)
        }
    }

    /**
     * Same styling rules as updateReadTab, applied to the watch tab's views.
     */
    private fun updateWatchTab(selected: Boolean) {
        if (selected) {
            viewBinding.state.tvWatch.isSelected = true
            viewBinding.state.ivWatch.setImageResource(R.drawable.ic_watch_red)
            viewBinding.state.watchTabIndicator.visibility = View.VISIBLE
            FontLoader.applyTypeface(activity!!, R.font.montserrat_bold, viewBinding.state.tvWatch)
        } else if (!selected) {
            viewBinding.state.tvWatch.isSelected = false
            viewBinding.state.ivWatch.setImageResource(R.drawable.ic_watch)
            viewBinding.state.watchTabIndicator.visibility = View.INVISIBLE
            FontLoader.applyTypeface(activity!!, R.font.montserrat_medium, viewBinding.state.tvWatch)
        }
    }

    /**
     * The tag check stops repeated clicks on the current tab from recreating it. replace removes
     * the other tab's fragment, so going read, live, read builds a new ReadTabFragment.
     */
    private fun openTab(fragment: Fragment, tag: String) {
        if (childFragmentManager.findFragmentByTag(tag) == null) {
            childFragmentManager
                    .beginTransaction()
                    .replace(R.id.fragment_root, fragment, tag)
                    .commit()
        } else {
            Logger.d("Skipped opening tab fragment as it is already inside")
        }
    }

    /**
     * The tab id is stored first so that saved state and back handling see it. An id other than
     * TAB_READ or TAB_LIVE is stored but changes nothing on screen.
     */
    fun selectTab(tabId: Int) {
        viewmodel.selectedTab = tabId
        if (tabId == TAB_READ) {
            updateReadTab(true)
            updateWatchTab(false)
            // The read tab shows the icon and hides the badge and title. The live tab does the
            // opposite.
            viewBinding.iconView.visibility = View.VISIBLE
            viewBinding.badgeView.visibility = View.GONE
            viewBinding.titleView.visibility = View.GONE
            openTab(ReadTabFragment(), ReadTabFragment.TAG)
        } else if (tabId == TAB_LIVE) {
            updateWatchTab(true)
            updateReadTab(false)
            viewBinding.iconView.visibility = View.GONE
            viewBinding.badgeView.visibility = View.VISIBLE
            viewBinding.titleView.visibility = View.VISIBLE
            openTab(LiveTransmissionFragment(), LiveTransmissionFragment.TAG)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to the activity makes the selected tab outlive this fragment's instances within
        // that activity.
        viewmodel = ViewModelProvider(activity!!, viewModelFactory).get(MainViewModel::class.java)
        savedInstanceState?.let {
            // A saved bundle overrides the view model's value, and a missing key falls back to
            // TAB_READ.
            viewmodel.selectedTab = it.getInt(KEY_SELECTED_TAB, TAB_READ)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_SELECTED_TAB, viewmodel.selectedTab)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a configuration change the child fragment comes back under the same tag, so
        // openTab skips adding it again.
        selectTab(viewmodel.selectedTab)
        viewBinding.state.clRead.setOnClickListener { selectTab(TAB_READ) }
        viewBinding.state.clWatch.setOnClickListener { selectTab(TAB_LIVE) }
    }

    /**
     * Returns true when the press was consumed. For example, on the live tab with a child that
     * does not consume it, the screen switches to read and returns true. On the read tab it
     * returns false, so the caller handles the press.
     */
    override fun handleBackPress(): Boolean {
        val currentFragment = childFragmentManager.findFragmentById(R.id.fragment_root)
        if (currentFragment != null && currentFragment is BackPressHandler && currentFragment.handleBackPress()) {
            return true
        }
        if (viewmodel.selectedTab != TAB_READ) {
            selectTab(TAB_READ)
            return true
        }
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.f_main, container, false)
    }

    companion object {
        /**
         * These ids are the values stored in the view model and the saved bundle.
         */
        const val TAB_READ = 0
        const val TAB_LIVE = 1
        const val KEY_SELECTED_TAB = "KEY_SELECTED_TAB"
        const val MAIN_FRAGMENT_TAG = "Main_Fragment"
    }
}

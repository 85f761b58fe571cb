/*
 * Drives a settings panel that shows one menu section at a time in a single list, made up of the
 * root model and three subsections built on it. currentSection is the shared state: root item
 * clicks move it into a subsection, the back button moves it to its parent, and every move goes
 * through showSection, which swaps the adapter, title and back button. changePlaybackRate keeps
 * the root speed summary and the speed section's selection in step.
 */
package settings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import app.util.format.PercentFormats
import app.settings.SettingsOption
import app.settings.SettingsSection
import app.ui.ItemClickListener
import app.ui.menu.MenuSection
import app.ui.options.OptionSection
import app.playback.PlaybackSpeedOption
import app.quality.QualityMenuItem
import databinding.SettingsBinding

class SettingsController(val context: Context, val binding: SettingsBinding) {
    private val tag = "SettingsController"

    val model: SettingsSection = SettingsSection()
    val qualitySection: QualityMenuItem = QualityMenuItem(model)
    val speedSection: PlaybackSpeedOption = PlaybackSpeedOption(model)
    val audioSection: OptionSection = OptionSection(model)

    @JvmField
    var currentSection: MenuSection = model

    /**
     * Clicked items are cast to SettingsOption, so an item of any other type throws
     * ClassCastException.
     */
    private val menuListener = ItemClickListener<Any> { clicked ->
        val item = clicked as SettingsOption
        if (item.id == 1004L) {
            try {
                // Id 1004 opens the system captioning settings instead of a section. NEW_TASK is
                // needed because context need not be an Activity, and a missing settings screen
                // only shows a toast.
                context.startActivity(Intent(Settings.ACTION_CAPTIONING_SETTINGS)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, "Twój system nie wspiera modyfikacji napisów", Toast.LENGTH_LONG).show()
            }
        } else {
            // Ids 1001 to 1003 pick a subsection, while any other id is logged and leaves the
            // panel unchanged.
            val section: MenuSection? = when (item.id) {
                1001L -> qualitySection
                1002L -> speedSection
                1003L -> audioSection
                else -> {
                    Log.d(tag, "Unrecognized menuId")
                    null
                }
            }

            section?.let {
                currentSection = it
                showSection(it)
            }
        }
    }

    init {
        model.adapter.itemClickListener = menuListener

        binding.backButton.setOnClickListener {
            // The root has no parent, so back does nothing there.
            currentSection.parent?.let {
                currentSection = it
                showSection(it)
            }
        }

        // Shows the root first, with the back button hidden.
        showSection(currentSection)
    }

    fun showSection(section: MenuSection) {
        val transition = AutoTransition()
        transition.setDuration(250L)
        // the transition is limited to the list
        val recyclerView: View = binding.recyclerView
        transition.addTarget(recyclerView)
        // Started before the changes below so that the adapter swap animates over 250 ms.
        TransitionManager.beginDelayedTransition(binding.root, transition)

        binding.backButton.visibility = if (section.parent == null) View.GONE else View.VISIBLE
        binding.recyclerView.adapter = section.adapter //animuje zmianę listy
        binding.title.text = section.name
        binding.root.contentDescription = section.name
        // Focus moves to the root, whose description is now the section name, so accessibility
        // services announce the new section.
        ViewCompat.performAccessibilityAction(binding.root, AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
    }

    fun changePlaybackRate(scale: Float?) {
        val rootAdapter = model.adapter
        // A null scale shows 100%.
        rootAdapter.playbackSpeed.summary = scale?.let { PercentFormats.percentFormat.format(it) } ?: "100%"
        // The summary row is refreshed only if it is present in the root list.
        val index = rootAdapter.items.indexOf(rootAdapter.playbackSpeed)
        if (index != -1) {
            rootAdapter.notifyItemChanged(index)
        }

        // The whole speed list is redrawn so that the old and new selections both update.
        val speedAdapter = speedSection.adapter
        speedAdapter.selectedSpeed = scale
        speedAdapter.notifyDataSetChanged()
    }
}

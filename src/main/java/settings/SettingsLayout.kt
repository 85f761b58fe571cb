/*
 * Creates the controller for a settings binding, then gives its list a vertical linear layout,
 * custom dividers, a fixed size and no nested scrolling.
 */
package settings

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.SettingsBinding
import pl.zalsavan.polandin.R

class SettingsLayout(@JvmField val binding: SettingsBinding) {
    /**
     * Built before init runs, so the root section's adapter is attached before the layout manager
     * below is set.
     */
    @JvmField
    val settingsController = SettingsController(binding.root.context, binding)

    init {
        val context = binding.root.context

        val dividers = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The !! throws if the divider drawable cannot be loaded.
        dividers.setDrawable(ResourcesCompat.getDrawable(context.resources,
            R.drawable.tvp_player_default_light_divider, null)!!)
        binding.recyclerView.addItemDecoration(dividers)

        binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.isNestedScrollingEnabled = false
    }
}

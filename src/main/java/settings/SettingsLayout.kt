package settings

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.p_2
import b0.f_2
import pl.zalsavan.polandin.R
import viewbinding.SettingsBinding

/**
 * Property initializers run before init, so the controller has already shown the root section
 * before the divider and layout manager are attached.
 */
class SettingsLayout(val binding: SettingsBinding) {
    val controller = SettingsController(binding.root.context, binding)

    init {
        val context = binding.root.context

        val dividers = p_2(context)
        dividers.a = f_2.a_2.a(context.resources,
            R.drawable.tvp_player_default_light_divider, null)!!
        binding.recyclerView.addItemDecoration(dividers)

        binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.isNestedScrollingEnabled = false
    }
}

package pl.zalsavan.polandin.databinding

import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import app.ui.binding.ErrorBinding

/**
 * Layout f_regulations.
 */
class FRegulationsBinding(
    @JvmField val btnAccept: Button,
    @JvmField val btnShowAdvanced: Button,
    @JvmField val errorView: ErrorBinding,
    @JvmField val logo: ImageView,
    @JvmField val progress: ProgressBar,
    @JvmField val regulationsInfoContent: ScrollView,
    @JvmField val tvRegulationsDescription: TextView,
    @JvmField val tvUserGreeting: TextView
)

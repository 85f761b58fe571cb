/*
 * Applies font resources to TextViews. Each loaded Typeface is cached by resource id, so later
 * calls skip ResourcesCompat.getFont.
 */
package app.ui.util

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import androidx.annotation.FontRes
import androidx.collection.SparseArrayCompat
import androidx.core.content.res.ResourcesCompat

object FontLoader {

    val typefaceCache = SparseArrayCompat<Typeface>()

    fun applyTypeface(context: Context, @FontRes fontsRes: Int, textView: TextView) {
        // A null result from getFont is not cached, so it is retried next time, and the view gets
        // a null typeface.
        val typeface = typefaceCache[fontsRes] ?: ResourcesCompat.getFont(context, fontsRes)?.also {
            typefaceCache.put(fontsRes, it)
        }
        textView.typeface = typeface
    }
}

/*
 * Keeps a subtitle view's caption styling in line with the system captioning settings. The
 * captioning manager is looked up from the view's context, and the listener calls refreshStyle
 * when captioning is toggled or the font scale or user style changes. The listener is not
 * registered here, so a caller must add it to captioningManager before updates arrive. With a null
 * view there is no manager and every refresh does nothing.
 */
package app.ui.click

import android.util.Log
import android.view.accessibility.CaptioningManager
import android.view.accessibility.CaptioningManager.CaptionStyle
import android.view.accessibility.CaptioningManager.CaptioningChangeListener
import androidx.core.content.getSystemService
import com.google.android.exoplayer2.ui.CaptionStyleCompat
import com.google.android.exoplayer2.ui.SubtitleView
import java.util.Locale

class SubtitleStyleHelper(
    private val subtitleView: SubtitleView?
) {
    /**
     * Null when the view is null or the service is not available; refreshStyle then treats
     * captioning as disabled.
     */
    val captioningManager: CaptioningManager? =
        subtitleView?.context?.getSystemService<CaptioningManager>()
    val captioningListener =
        object : CaptioningChangeListener() {
            override fun onEnabledChanged(enabled: Boolean) {
                super.onEnabledChanged(enabled)
                Log.d(
                    "SubtitleViewHelper",
                    "onEnabledChanged"
                )
                refreshStyle()
            }

            override fun onFontScaleChanged(fontScale: Float) {
                super.onFontScaleChanged(fontScale)
                Log.d(
                    "SubtitleViewHelper",
                    "onFontScaleChanged"
                )
                refreshStyle()
            }

            override fun onLocaleChanged(locale: Locale?) {
                super.onLocaleChanged(locale)
                Log.d(
                    "SubtitleViewHelper",
                    "onLocaleChanged"
                )
            }

            override fun onUserStyleChanged(userStyle: CaptionStyle) {
                super.onUserStyleChanged(userStyle)
                Log.d(
                    "SubtitleViewHelper",
                    "onUserStyleChanged"
                )
                refreshStyle()
            }
        }

    /**
     * Applies the user's caption settings when captioning is enabled,
     * otherwise the default style together with the embedded styles.
     */
    fun refreshStyle() {
        Log.d(
            "SubtitleViewHelper",
            "setupSubtitleView"
        )
        if (subtitleView != null) {
            // Comparing with true sends a null manager to the default branch, so a missing
            // CaptioningManager gives CaptionStyleCompat.DEFAULT with embedded styles and font
            // sizes.
            if (captioningManager?.isEnabled == true) {
                // Embedded styles are turned off first so that styling carried in the subtitle
                // track does not override the user's caption style.
                subtitleView.setApplyEmbeddedStyles(false)
                subtitleView.setUserDefaultStyle()
                subtitleView.setUserDefaultTextSize()
            } else {
                subtitleView.setStyle(CaptionStyleCompat.DEFAULT)
                subtitleView.setApplyEmbeddedStyles(true)
                subtitleView.setApplyEmbeddedFontSizes(true)
            }
        }
    }
}

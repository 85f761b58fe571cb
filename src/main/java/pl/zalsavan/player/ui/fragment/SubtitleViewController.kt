/*
 * Keeps an ExoPlayer SubtitleView styled to match the system caption settings while its owner is
 * started. The CaptioningManager is resolved once at construction. onStart registers the change
 * listener and restyles the current subtitleView, and onStop unregisters it. In between, the
 * listener restyles the view whenever captions are toggled or the font scale or user style
 * changes. setupSubtitleView is the only styling path, so subtitleView must be assigned before
 * onStart or a listener event, or passed to setupSubtitleView directly, for a view to be styled.
 */
package pl.zalsavan.player.ui.fragment

import android.content.Context
import android.os.Build
import android.util.Log
import android.view.accessibility.CaptioningManager

import com.google.android.exoplayer2.ui.SubtitleView

import i.h.c.a
import i.o.h_2
import i.o.l_2
import i.o.u

import j.d.a.b.b1.a as CaptionStyleCompat

import java.util.Locale

class SubtitleViewController(context: Context) : l_2 {

    var subtitleView: SubtitleView? = null

    // Resolve the system CaptioningManager, falling back to a service-name lookup on older API levels
    val captioningManager: CaptioningManager? = run {
        // On API 23 and above the manager comes from a.c.c. Below that, a service name is looked
        // up in a.e_2.a and passed to getSystemService, and the result is null when no name is
        // found. The final cast throws ClassCastException if the lookup returns some other type.
        val sdkInt = Build.VERSION.SDK_INT
        val service: Any? = if (sdkInt >= 23) {
            a.c.c(context, CaptioningManager::class.java)
        } else {
            val serviceName: String? = if (sdkInt >= 23) {
                a.c.d(context, CaptioningManager::class.java)
            } else {
                a.e_2.a.get(CaptioningManager::class.java)
            }
            if (serviceName != null) context.getSystemService(serviceName) else null
        }
        service as CaptioningManager?
    }

    val listener: CaptioningManager.CaptioningChangeListener = object :
        CaptioningManager.CaptioningChangeListener() {
        override fun onEnabledChanged(enabled: Boolean) {
            super.onEnabledChanged(enabled)
            Log.d(TAG, "onEnabledChanged")
            subtitleView?.let { setupSubtitleView(it) }
        }

        override fun onFontScaleChanged(fontScale: Float) {
            super.onFontScaleChanged(fontScale)
            Log.d(TAG, "onFontScaleChanged")
            subtitleView?.let { setupSubtitleView(it) }
        }

        // Locale changes are only logged; the subtitle view is not restyled for them.
        override fun onLocaleChanged(locale: Locale?) {
            super.onLocaleChanged(locale)
            Log.d(TAG, "onLocaleChanged")
        }

        override fun onUserStyleChanged(userStyle: CaptioningManager.CaptionStyle) {
            super.onUserStyleChanged(userStyle)
            Log.d(TAG, "onUserStyleChanged")
            subtitleView?.let { setupSubtitleView(it) }
        }
    }

    /**
     * Attaches the listener only between the two events named in these annotations and applies the
     * current settings at once, since changes made while stopped are not delivered.
     */
    @u(h_2.a.ON_START)
    private fun onStart() {
        Log.d(TAG, "onStart")
        captioningManager?.addCaptioningChangeListener(listener)

        subtitleView?.let {
            setupSubtitleView(it)
        }
    }

    @u(h_2.a.ON_STOP)
    private fun onStop() {
        Log.d(TAG, "onStop")
        captioningManager?.removeCaptioningChangeListener(listener)
    }

    fun setupSubtitleView(view: SubtitleView) {
        Log.d(TAG, "setupSubtitleView")
        // When captioning is enabled, embedded styles are turned off and the view's b and c are
        // applied. When it is disabled, or no manager was found, the view falls back to
        // CaptionStyleCompat.a and honours embedded styles and font sizes.
        if (captioningManager?.isEnabled == true) {
            view.setApplyEmbeddedStyles(false)
            view.b()
            view.c()
        } else {
            view.setStyle(CaptionStyleCompat.a)
            view.setApplyEmbeddedStyles(true)
            view.setApplyEmbeddedFontSizes(true)
        }
    }

    companion object {
        private const val TAG = "SubtitleViewController"
    }
}

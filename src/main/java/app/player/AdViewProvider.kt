/*
 * Gives the player one FrameLayout, made from the given context, as its ad view group, and reports
 * no overlay views.
 */
package app.player

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.exoplayer2.ui.AdOverlayInfo
import com.google.android.exoplayer2.ui.AdViewProvider as ExoAdViewProvider

import java.util.ArrayList

class AdViewProvider(context: Context) : ExoAdViewProvider {

    val adContainer: FrameLayout = FrameLayout(context)

    override fun getAdViewGroup(): ViewGroup {
        return adContainer
    }

    override fun getAdOverlayInfos(): List<AdOverlayInfo> {
        // A new empty list is returned on every call.
        return ArrayList()
    }
}

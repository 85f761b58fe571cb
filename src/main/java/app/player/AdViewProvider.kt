package app.player

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import y4.a_2
import y4.b_2

import java.util.ArrayList

/**
 * Hands out one FrameLayout per provider; every caller of getAdViewGroup gets that same container.
 */
class AdViewProvider(context: Context) : b_2 {

    val adContainer: FrameLayout = FrameLayout(context)

    override fun getAdViewGroup(): ViewGroup {
        return adContainer
    }

    override fun getAdOverlayInfos(): List<a_2> {
        // A new empty list on each call.
        return ArrayList()
    }
}

package app.player

import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import com.google.ads.interactivemedia.v3.internal.b0_2
import e3.d_2
import x4.a_2
import x4.f_2
import z4.m_2
import z4.n
import z4.o_2
import z4.q_2

class PlayerConfig(
    val context: Context,
    val initialPosition: Long,
    val duration: Long
) {
    val listener = a_2.b_2()

    val trackSelector: f_2
    
    val bandwidthMeter: d_2
    val loadControl: m_2
    val playerInfo: o_2.a_2
    val sourceFactory: n.a_2
    val info: q_2

    companion object {
        private val TAG = b0_2.d("PLAYER_", "PlayerParams")
    }

    /**
     * The track selector must exist before its defaults are read and then overridden below.
     */
    init {
        trackSelector = f_2(context, listener)

        // Set max resolution for track selection
        val dm = DisplayMetrics()
        var maxWidth: Int
        var maxHeight: Int
        
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Real metrics cover the full display, so the size reflects the whole screen area.
        windowManager.defaultDisplay.getRealMetrics(dm)
        
        maxWidth = dm.widthPixels
        maxHeight = dm.heightPixels
        // The width limit always takes the longer side of the display
        if (maxWidth <= maxHeight) {
            val t = maxWidth
            maxWidth = maxHeight
            maxHeight = t
        }
        val message = "Track selection max width: $maxWidth max height: $maxHeight"
        // The message is built on every run but written only when debug logging is enabled for
        // TAG.
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, message)
        }
        val defaultPath = trackSelector.a()
        // Starts from the selector's current parameters, so only the two size limits below change.
        val builder = f_2.c_2.a_2(defaultPath)
        builder.a = maxWidth
        builder.b = maxHeight
        trackSelector.f(f_2.c_2(builder))

        bandwidthMeter = d_2()
        
        val loadControlBuilder = m_2.b_2(context)
        this.loadControl = m_2(
            loadControlBuilder.a,
            loadControlBuilder.b,
            loadControlBuilder.c,
            loadControlBuilder.d,
            loadControlBuilder.e,
            null
        )

        // playerInfo and info are the same instance, which is also what sourceFactory is built
        // with.
        val infoBuilder = o_2.a_2()
        infoBuilder.b = "Player-Android"
        this.playerInfo = infoBuilder
        this.sourceFactory = n.a_2(context, playerInfo)
        this.info = playerInfo
    }
}

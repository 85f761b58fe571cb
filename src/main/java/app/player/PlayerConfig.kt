/*
 * Builds the playback pieces a player needs, all at construction time. These are a track selector
 * capped to the display's real pixel size, a default load control, a bandwidth meter, and
 * data-source factories that share one HTTP factory with a fixed user agent. The context and seek
 * offsets are only stored. Because the work runs in init, each instance reads the display metrics
 * as they are at the moment it is created.
 */
package app.player

import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource

class PlayerConfig(
    val context: Context,
    val seekBackMs: Long,
    val seekForwardMs: Long
) {
    val trackSelectionFactory = AdaptiveTrackSelection.Factory()

    val trackSelector: DefaultTrackSelector
    
    val bandwidthMeter: DefaultBandwidthMeter
    val loadControl: DefaultLoadControl
    val httpDataSourceFactory: DefaultHttpDataSource.Factory
    val dataSourceFactory: DefaultDataSource.Factory
    val drmHttpDataSourceFactory: HttpDataSource.Factory

    companion object {
        private val TAG = "PLAYER_" + "PlayerParams"
    }

    init {
        trackSelector = DefaultTrackSelector(context, trackSelectionFactory)

        // Set max resolution for track selection
        val dm = DisplayMetrics()
        var maxWidth: Int
        var maxHeight: Int
        
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // getRealMetrics reports the full display size, including areas covered by system bars, so
        // the cap can be larger than the app window.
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
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, message)
        }
        val parameters = trackSelector.parameters
        val builder = parameters.buildUpon()
        builder.setMaxVideoSize(maxWidth, maxHeight)
        // The builder started from the current parameters, so only the video size cap changes and
        // the selector's other settings are kept.
        trackSelector.setParameters(builder)

        loadControl = DefaultLoadControl()
        
        this.bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()

        // httpDataSourceFactory and drmHttpDataSourceFactory are the same instance, which is also
        // what dataSourceFactory is built with.
        val infoBuilder = DefaultHttpDataSource.Factory()
        infoBuilder.setUserAgent("Player-Android")
        this.httpDataSourceFactory = infoBuilder
        this.dataSourceFactory = DefaultDataSource.Factory(context, httpDataSourceFactory)
        this.drmHttpDataSourceFactory = httpDataSourceFactory
    }
}

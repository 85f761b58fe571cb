/*
 * Exposes the track selector, bandwidth meter, load control and context of one PlayerConfig as its
 * own fields. These are the same instances the config holds, read once at construction.
 */
package app.player

import android.content.Context
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter

class PlayerDependencies(val config: PlayerConfig) {
    val trackSelector: DefaultTrackSelector = config.trackSelector
    val bandwidthMeter: DefaultBandwidthMeter  = config.bandwidthMeter
    val loadControl: DefaultLoadControl = config.loadControl
    val context: Context = config.context
}

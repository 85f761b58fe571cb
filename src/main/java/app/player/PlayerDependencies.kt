package app.player

import android.content.Context
import e3.d_2
import x4.f_2
import z4.m_2

/**
 * References are copied from params once, when this object is built.
 */
class PlayerDependencies(val params: PlayerConfig) {
    val trackSelector: f_2 = params.trackSelector
    val bandwidthMeter: d_2  = params.bandwidthMeter
    val loadControl: m_2 = params.loadControl
    val context: Context = params.context
}

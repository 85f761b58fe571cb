/*
 * Contract for turning a PlaybackException into an error code and message pair, or null.
 */
package app.player

import android.util.Pair

import com.google.android.exoplayer2.PlaybackException

interface PlayerErrorMapper {
    fun toMessage(error: PlaybackException): Pair<Int, String>?
}

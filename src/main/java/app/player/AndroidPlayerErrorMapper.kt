/*
 * Maps an ExoPlayer PlaybackException to a pair of its error code and a localized message from
 * string resources. Listed groups of codes get their own message, and every other code falls back
 * to the unexpected-error string. The result is therefore never null here, even though the return
 * type allows it.
 */
package app.player

import android.content.Context
import android.util.Pair

import com.google.android.exoplayer2.PlaybackException

import pl.zalsavan.polandin.R

class AndroidPlayerErrorMapper(private val context: Context) : PlayerErrorMapper {
    override fun toMessage(error: PlaybackException): Pair<Int, String>? {
        val message = when (error.errorCode) {
            PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED, 3000001 -> context.getString(R.string.tvp_player_default_drm_support_exception)
            1000003, 1000004 -> context.getString(R.string.tvp_player_default_no_data)
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> context.getString(R.string.tvp_player_default_network_exception)
            else -> context.getString(R.string.tvp_player_default_unexpected_exception)
        }
        return Pair(error.errorCode, message)
    }
}

/*
 * A circular progress spinner drawn in white, with its stroke width read from a dimension resource
 * when it is constructed.
 */
package player.progress

import android.content.Context
import android.graphics.Color
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import pl.zalsavan.polandin.R

class PlayerProgressDrawable(context: Context) : CircularProgressDrawable(context) {
    init {
        setColorSchemeColors(Color.WHITE)
        strokeWidth = context.resources.getDimension(R.dimen.tvp_player_progress_width)
    }
}

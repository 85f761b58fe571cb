/*
 * Reports a tap on a settings row to the listener of the adapter that owns the row. The row's
 * position is read at tap time, and taps on rows without a position are ignored.
 */
package app.ui.options

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.quality.TrackAdapter

/**
 * The type picks the adapter: 0 an audio row of OptionAdapter, 1 a quality row of TrackAdapter,
 * whose row 0 is automatic selection.
 */
class TrackClickListener(
    private val adapter: RecyclerView.Adapter<*>,
    private val holder: RecyclerView.ViewHolder,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val position = holder.adapterPosition
        if (position == RecyclerView.NO_POSITION) return
        // Any type other than 0 is treated as a quality row.
        when (type) {
            0 -> {
                val optionAdapter = adapter as OptionAdapter
                optionAdapter.listener.onAudioTrackSelected(optionAdapter.items[position])
            }
            else -> {
                val trackAdapter = adapter as TrackAdapter
                // Rows after the automatic one are shifted by one, so row 3 selects
                // trackAdapter.items[2].
                if (position == 0) {
                    trackAdapter.listener?.onAutoTrackSelected()
                } else {
                    trackAdapter.listener?.onTrackSelected(trackAdapter.items[position - 1])
                }
            }
        }
    }
}

/*
 * Formats a timestamp as a time of day, adding the weekday when it is not today.
 */
package app.ui.util

import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeFormatter {

    val timeFormat = SimpleDateFormat("HH:mm", Locale.US)
    val dayTimeFormat = SimpleDateFormat("EEE HH:mm", Locale.US)

    fun formatTimestamp(timestamp: Long): String =
        (if (DateUtils.isToday(timestamp)) timeFormat else dayTimeFormat).format(Date(timestamp))
}

/*
 * Shares one percent NumberFormat for the default locale, built once.
 */
package app.util.format

import java.text.NumberFormat

object PercentFormats {

    val percentFormat: NumberFormat = NumberFormat.getPercentInstance()
}

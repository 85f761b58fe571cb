/*
 * Fills the size placeholders in an image URL template.
 */
package app.ui.util

object TemplateUrlFormatter {

    val widthTokenLength = "{width}".length
    val heightTokenLength = "{height}".length

    /**
     * Only the first {width} and the first {height} are replaced, e.g. ("a/{width}x{height}", 320,
     * 180) gives "a/320x180". A null url returns null.
     */
    fun format(url: String?, width: Int, height: Int): String? {
        url ?: return null
        val builder = StringBuilder(url)
        val widthTokenIndex = builder.indexOf("{width}")
        if (widthTokenIndex != -1) {
            builder.replace(widthTokenIndex, widthTokenIndex + widthTokenLength, "$width")
        }
        val heightTokenIndex = builder.indexOf("{height}")
        if (heightTokenIndex != -1) {
            builder.replace(heightTokenIndex, heightTokenIndex + heightTokenLength, "$height")
        }
        return builder.toString()
    }
}

package scroll

/**
 * Told the index of the item a list has settled on.
 */
interface OnIndexSelectedListener {
    fun onIndexSelected(index: Int)
}

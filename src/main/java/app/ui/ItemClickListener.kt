package app.ui

/**
 * Told which item of a list was clicked.
 */
fun interface ItemClickListener<T> {
    fun onItemClick(item: T)
}

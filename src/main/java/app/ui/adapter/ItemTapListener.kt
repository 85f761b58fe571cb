package app.ui.adapter

/**
 * Told which item of a list was tapped.
 */
fun interface ItemTapListener<T> {
    fun onItemTapped(item: T)
}

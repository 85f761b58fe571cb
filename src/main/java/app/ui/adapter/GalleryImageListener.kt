package app.ui.adapter

/**
 * Told which item of a list was tapped.
 */
fun interface GalleryImageListener<T> {
    fun onImageSelected(image: T)
}

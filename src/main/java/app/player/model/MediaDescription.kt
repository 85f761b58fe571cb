/*
 * Display metadata for media; every field has a default, so Java callers get overloaded
 * constructors.
 */
package app.player.model

data class MediaDescription @JvmOverloads constructor(
    val title: String = "",
    val subtitle: String? = null,
    val imageUrl: String? = null,
    val isLive: Boolean = false
)

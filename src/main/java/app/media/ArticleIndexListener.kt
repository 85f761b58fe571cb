/*
 * Maps a selected list index to an article id through the fragment and stores it, skipping -1.
 */
package app.media

import scroll.OnIndexSelectedListener

/**
 * Updates selected article when carousel/list index changes.
 */
internal class ArticleIndexListener(
    private val fragment: ArticleFragment
) : OnIndexSelectedListener {

    override fun onIndexSelected(index: Int) {
        val id = fragment.getItemId(index)
        if (id != -1L) {
            fragment.articleId = id
        }
    }
}

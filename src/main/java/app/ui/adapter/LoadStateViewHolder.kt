/*
 * LoadStateViewHolder shows a loading row's progress or retry state from a LoadState status and
 * holds retryCallback, with the retry button wired once at construction.
 */
package app.ui.adapter

import android.view.View
import app.player.PlayerActionClickListener
import app.ui.binding.RetryStateBinding
import paging.LoadState
import paging.Status

class LoadStateViewHolder(val viewBinding: RetryStateBinding, @JvmField val retryCallback: () -> Unit) : ItemListAdapter.BaseItemViewHolder<LoadState>(viewBinding.root) {
    init {
        // The click handler is set once here, not in bind, so rebinding never adds another
        // handler.
        viewBinding.retryButton.setOnClickListener(PlayerActionClickListener(this, 2))
    }

    override fun bind(element: LoadState) {
        // RUNNING shows only the progress bar, FAILED only the retry group, and SUCCESS hides both.
        when (element.status) {
            Status.SUCCESS -> {
                viewBinding.progressBar.visibility = View.GONE
                viewBinding.retryGroup.visibility = View.GONE
            }
            Status.RUNNING -> {
                viewBinding.progressBar.visibility = View.VISIBLE
                viewBinding.retryGroup.visibility = View.GONE
            }
            Status.FAILED -> {
                viewBinding.progressBar.visibility = View.GONE
                viewBinding.retryGroup.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        /**
         * View type 0 identifies this load-state row.
         */
        const val VIEW_TYPE = 0
    }

}

package app.ui.adapter

import android.view.View
import app.player3.PlayerActionClickListener
import app.ui.binding.RetryStateBinding
import paging.LoadState

class LoadStateViewHolder(val viewBinding: RetryStateBinding, @JvmField val retryCallback: () -> Unit) : ItemListAdapter.BaseItemViewHolder<LoadState>(viewBinding.root) {
    init {
        // Set once per holder rather than in bind.
        viewBinding.retryButton.setOnClickListener(PlayerActionClickListener(this, 2))
    }

    override fun bind(element: LoadState) {
        // Ordinal 0 shows only the progress bar, 2 only the retry group, and 1 hides both. Any
        // other ordinal leaves visibility as it was.
        when (element.status.ordinal) {
            1 -> {
                viewBinding.progressBar.visibility = View.GONE
                viewBinding.retryGroup.visibility = View.GONE
            }
            0 -> {
                viewBinding.progressBar.visibility = View.VISIBLE
                viewBinding.retryGroup.visibility = View.GONE
            }
            2 -> {
                viewBinding.progressBar.visibility = View.GONE
                viewBinding.retryGroup.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        const val VIEW_TYPE = 0
    }

}

package app.ui.adapter

import android.view.View
import app.player3.PlayerActionClickListener
import app.ui.binding.RetryStateBinding
import app.util.EnumOrdinals
import ca.Callback
import rc.LoadState
import s9.RetryAction

class LoadStateViewHolder(val viewBinding: RetryStateBinding, val retryCallback: Callback<RetryAction>) : ItemListAdapter.BaseItemViewHolder<LoadState>(viewBinding.root) {
    init {
        // Set once per holder rather than in bind.
        viewBinding.retryButton.setOnClickListener(PlayerActionClickListener(this, 2))
    }

    override fun bind(element: LoadState) {
        // Ordinal 0 shows only the progress bar, 2 only the retry group, and 1 hides both. Any
        // other ordinal leaves visibility as it was.
        when (EnumOrdinals.ordinal(element.state)) {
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

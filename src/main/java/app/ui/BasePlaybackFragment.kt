package app.ui

import android.content.Context
import androidx.fragment.app.Fragment
import app.ui.base.BaseFragment
import app.player.PlaybackController
import pl.zalsavan.player.ui.viewmodel.PlaybackViewmodel

abstract class BasePlaybackFragment : Fragment() {

    @JvmField
    val playbackViewModel = lazy { createViewModel() }

    abstract fun createViewModel(): PlaybackViewmodel

    fun getPlaybackViewModel() = playbackViewModel.value

    /**
     * The controller comes from the view model, so first access here also runs createViewModel.
     */
    @JvmField
    val contentViewModel = lazy { getPlaybackViewModel().getController() }

    fun getControls(): PlaybackController = contentViewModel.value

    override fun onAttach(context: Context) {
        super.onAttach(context)
        BaseFragment.inject(this)
    }

}

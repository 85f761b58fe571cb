/*
 * Base fragment that runs injection on attach and lazily builds its playback view model through
 * the subclass's createViewModel. It exposes that view model's controller.
 */
package app.ui

import android.content.Context
import androidx.fragment.app.Fragment
import app.ui.base.BaseFragment
import app.player.PlaybackController
import pl.zalsavan.player.ui.viewmodel.PlaybackViewmodel

abstract class BasePlaybackFragment : Fragment() {

    val playbackViewModel: PlaybackViewmodel by lazy { createViewModel() }

    abstract fun createViewModel(): PlaybackViewmodel

    val playbackController: PlaybackController by lazy { playbackViewModel.controller }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs right after super.onAttach.
        BaseFragment.inject(this)
    }

}

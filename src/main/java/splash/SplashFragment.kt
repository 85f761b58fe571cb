package splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.player.FragmentLiveDataObserver
import app.player.Navigator
import app.ui.base.BaseFragment
import javax.inject.Inject
import pl.zalsavan.polandin.R
import viewmodel.ViewModelFactory

/**
 * Shown until its view model reports ready, then hands over to the main screen.
 */
class SplashFragment : BaseFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var navigator: Navigator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.f_splash, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = ViewModelProvider(this, viewModelFactory).get(SplashViewModel::class.java)
        // Any action but 0 and 1 is the splash branch: true calls navigator.openMain().
        viewModel.ready.observe(viewLifecycleOwner, FragmentLiveDataObserver(this, 2))
    }
}

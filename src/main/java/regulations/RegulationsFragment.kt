/*
 * Shows the regulations screen: a greeting, a scrollable description, accept and advanced buttons,
 * and progress and error states driven by the view model's resource LiveData. onCreate gets the
 * RegulationsViewModel from the injected factory. onViewCreated then wires the click listeners,
 * observes resource with the view lifecycle and asks the view model to load. regulationsObserver
 * maps each Status to one visible state through the companion's three visibility helpers and, on
 * success, fills the text views from the returned strings. RegulationsBinder builds the
 * FRegulationsBinding that viewBinding is read through.
 */
package regulations

import app.ui.base.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.data.resource.Resource
import app.data.resource.Status
import app.player.PlayerActionClickListener
import app.player.PlayerControlClickListener
import app.player.Navigator
import app.ui.click.PlayerOverlayClickListener
import viewmodel.ViewModelFactory
import javax.inject.Inject
import pl.zalsavan.polandin.R
import app.ui.binding.ErrorBinding
import pl.zalsavan.polandin.databinding.FRegulationsBinding
import pl.zalsavan.polandin.utils.FragmentViewBindingDelegate
import regulations.viewmodel.RegulationsViewModel
import settings.prefs.PrefsHolder

class RegulationsFragment : BaseFragment() {
    companion object {
        const val TAG: String = "RegulationsFragment"

        /**
         * Content uses INVISIBLE rather than GONE, so the hidden buttons, text and logo keep their
         * space in the layout, while the error and progress helpers below use GONE.
         */
        fun setContentVisible(fragment: RegulationsFragment, visible: Boolean) {

            val visibility = if(visible) View.VISIBLE else View.INVISIBLE

            fragment.viewBinding.btnShowAdvanced.visibility = visibility
            fragment.viewBinding.btnAccept.visibility = visibility
            fragment.viewBinding.regulationsInfoContent.visibility = visibility
            fragment.viewBinding.logo.visibility = visibility
        }

        fun setErrorVisible(fragment: RegulationsFragment, visible: Boolean) {
            fragment.viewBinding.errorView.root.visibility = if(visible) View.VISIBLE else View.GONE
        }

        fun setProgressVisible(fragment: RegulationsFragment, visible: Boolean) {
            fragment.viewBinding.progress.visibility = if(visible) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.f_regulations, container, false)
    }

    /**
     * These fields are filled from outside the fragment; viewModelFactory must be set before
     * onCreate reads it, or the lateinit access throws.
     */
    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var prefsHolder: PrefsHolder

    /**
     * Assigned in onCreate, so it is ready by onViewCreated, which runs after onCreate.
     */
    lateinit var viewmodel: RegulationsViewModel

    private val viewBindingDelegate = FragmentViewBindingDelegate(this, RegulationsBinder)
    private val viewBinding by viewBindingDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passing the fragment as the owner scopes the view model to this fragment, so it is kept
        // across configuration changes rather than rebuilt with the view.
        viewmodel = ViewModelProvider(this, viewModelFactory).get(RegulationsViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are set again on each view creation because a recreated view has new buttons.
        viewBinding.errorView.retryButton.setOnClickListener(PlayerOverlayClickListener(this, 4))
        viewBinding.btnShowAdvanced.setOnClickListener(PlayerControlClickListener(this, 6))
        viewBinding.btnAccept.setOnClickListener(PlayerActionClickListener(this, 4))

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not pile up observers. loadRegulations runs after observe and again
        // on every view recreation.
        viewmodel.resource.observe(viewLifecycleOwner, regulationsObserver)
        viewmodel.loadRegulations()
    }

    private val regulationsObserver: Observer<Resource<List<String>>> = object : Observer<Resource<List<String>>> {
        override fun onChanged(result: Resource<List<String>>?) {

            // A null result falls to the else branch and changes nothing, as does any Status other
            // than the three handled below.
            when(result?.status) {

                // Each branch hides the other states before showing its own, so only one of
                // content, error and progress stays visible after it runs.
                Status.LOADING -> {

                    setContentVisible(this@RegulationsFragment, false)
                    setErrorVisible(this@RegulationsFragment, false)
                    setProgressVisible(this@RegulationsFragment, true)
                }

                Status.SUCCESS -> {

                    setProgressVisible(this@RegulationsFragment, false)
                    setErrorVisible(this@RegulationsFragment, false)
                    setContentVisible(this@RegulationsFragment, true)

                    val list = result?.data?.toList()

                    // With null or empty data the content is shown, but the text views keep
                    // whatever text they held before.
                    if(list.isNullOrEmpty()) return

                    // The first entry is the greeting, the following ones form the description.
                    viewBinding.tvUserGreeting.setText(list[0])

                    // With a single entry only the greeting is set, and the description is left
                    // unchanged.
                    if(list.size > 1) {

                        var content = ""

                        // Each remaining entry is followed by two newlines. For example, ["Hi",
                        // "A", "B"] sets the greeting to Hi and the description to A, a blank
                        // line, B and a trailing blank line.
                        for(string: String in list.subList(1, list.size)) content += "$string\n\n"

                        viewBinding.tvRegulationsDescription.setText(content)
                    }
                }

                Status.ERROR -> {

                    setContentVisible(this@RegulationsFragment, false)
                    setProgressVisible(this@RegulationsFragment, false)
                    setErrorVisible(this@RegulationsFragment, true)
                }

                else -> {}
            }
        }
    }

    // Binds the layout's views and fails with the id of the first missing one.
    object RegulationsBinder : (View) -> FRegulationsBinding {

        /**
         * Lookups run one after another, with missingId moved ahead of each, so the exception
         * names the first view that is absent.
         */
        override fun invoke(view: View): FRegulationsBinding {
            var missingId = R.id.btnAccept
            val btnAccept = ViewBindings.findChildViewById<Button>(view, R.id.btnAccept)
            if (btnAccept != null) {
                missingId = R.id.btnShowAdvanced
                val btnShowAdvanced = ViewBindings.findChildViewById<Button>(view, R.id.btnShowAdvanced)
                if (btnShowAdvanced != null) {
                    missingId = R.id.errorView
                    // The error view is an included layout: its root is found here and bound with
                    // ErrorBinding, so retryButton and root are reachable through errorView.
                    val errorRoot = ViewBindings.findChildViewById<View>(view, R.id.errorView)
                    if (errorRoot != null) {
                        val errorView = ErrorBinding.bind(errorRoot)
                        missingId = R.id.guidelineEnd
                        // The two guidelines are only checked for presence; they are not passed to
                        // the binding.
                        if (ViewBindings.findChildViewById<Guideline>(view, R.id.guidelineEnd) != null) {
                            missingId = R.id.guidelineStart
                            if (ViewBindings.findChildViewById<Guideline>(view, R.id.guidelineStart) != null) {
                                missingId = R.id.logo
                                val logo = ViewBindings.findChildViewById<ImageView>(view, R.id.logo)
                                if (logo != null) {
                                    missingId = R.id.progress
                                    val progress = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress)
                                    if (progress != null) {
                                        missingId = R.id.regulationsInfoContent
                                        val regulationsInfoContent =
                                            ViewBindings.findChildViewById<ScrollView>(view, R.id.regulationsInfoContent)
                                        if (regulationsInfoContent != null) {
                                            missingId = R.id.tvRegulationsDescription
                                            val tvRegulationsDescription =
                                                ViewBindings.findChildViewById<TextView>(view, R.id.tvRegulationsDescription)
                                            if (tvRegulationsDescription != null) {
                                                missingId = R.id.tvUserGreeting
                                                val tvUserGreeting =
                                                    ViewBindings.findChildViewById<TextView>(view, R.id.tvUserGreeting)
                                                if (tvUserGreeting != null) {
                                                    // The root of the layout has to be a ConstraintLayout.
                                                    val root = view as ConstraintLayout

                                                    return FRegulationsBinding(
                                                        btnAccept, btnShowAdvanced, errorView, logo, progress, regulationsInfoContent,
                                                        tvRegulationsDescription, tvUserGreeting
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }
}

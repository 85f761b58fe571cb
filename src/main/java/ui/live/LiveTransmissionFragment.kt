/*
 * Hosts a live player above a paged grid of videos inside a MainFragment and switches the layout
 * between normal and fullscreen. Its VideoListViewModel comes from the activity store, so the
 * child PlayerFragment gets the same instance. onViewCreated captures two ConstraintSets from the
 * root, and enterFullscreen and exitFullscreen, called by the player, apply one of them, collapse
 * or restore the parent's app bar and state view, and tell the activity through ToggleListener.
 * The player is added to the video container only on first creation.
 */
package ui.live

import app.ui.base.BaseFragment
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import app.ui.adapter.ItemTapListener
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import javax.inject.Inject
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.data.pojo.EpgItem
import app.main.MainFragment
import app.ui.binding.GroupRefreshBinding
import app.ui.util.DeviceProfile
import app.ui.video.VideoListAdapter
import app.viewmodel.video.VideoListViewModel
import viewmodel.ViewModelFactory
import app.player.Navigator
import app.player.ToggleListener
import app.ui.base.BackPressHandler
import app.player.FragmentErrorObserver
import app.player.FormatsObserver
import app.ui.click.PlayerControlsClickListener

import network.ListStateObserver
import app.media.CallbackDispatcher
import app.ui.decoration.GridSpacingItemDecoration
import pl.zalsavan.polandin.utils.viewBinding

/**
 * [MainFragment] child which displays list of live transmissions and allows it to be played.
 */
class LiveTransmissionFragment : BaseFragment(), BackPressHandler {
    val viewBinding by viewBinding(GroupRefreshBinding::bind)

    /**
     * Set in onAttach from the parent fragment and used to expand or collapse the parent's app bar
     * and state view.
     */
    lateinit var parentMainFragment: MainFragment
    @Inject
    lateinit var factory: ViewModelFactory
    @Inject
    lateinit var appNavigator: Navigator
    @Inject
    lateinit var deviceInfo: DeviceProfile

    /**
     * View model providing list of live transmission videos.
     */
    lateinit var viewmodel: VideoListViewModel
    /**
     * Initialized in [onCreate], because it requires [viewmodel].
     */
    lateinit var itemsAdapter: VideoListAdapter

    /**
     * Both are set up in onViewCreated and given the root view in exitFullscreen and
     * enterFullscreen.
     */
    var normalConstraints = ConstraintSet()
    var fullscreenConstraints = ConstraintSet()

    /**
     * Shows the title of the first EPG item, or the default title when there is none.
     */
    fun showEpgTitle(list: List<EpgItem>?) {
        viewBinding.epgSubtitle.text = list?.firstOrNull()?.title ?: getString(R.string.default_epg_title)
    }

    /**
     * On a smartphone in landscape only requests sensor portrait orientation;
     * otherwise shows the main navigation and the video list again.
     */
    fun exitFullscreen() {
        val activity = activity ?: return
        if (activity.resources.configuration.orientation ==
            Configuration.ORIENTATION_LANDSCAPE && deviceInfo.isSmartphone()
        ) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        } else {
            // setExpanded(true, false) opens the parent's app bar without animation before the
            // list group and the normal constraints come back; the host activity must implement
            // ToggleListener or the cast below throws.
            parentMainFragment.viewBinding.appBar.setExpanded(true, false)
            parentMainFragment.viewBinding.state.root.visibility = View.VISIBLE
            viewBinding.fullscreenGroup.visibility = View.VISIBLE
            // Applies the snapshot onViewCreated took, so that method must have run first.
            normalConstraints.applyTo(viewBinding.root)
            (activity as ToggleListener).onToggled(true)
        }
    }
    /**
     * Mirror of exitFullscreen: collapses the parent's app bar, hides its state view, lets a phone
     * rotate by sensor, hides the list group, applies fullscreenConstraints and sends false to the
     * host's ToggleListener.
     */
    fun enterFullscreen() {
        val activity = activity ?: return
        parentMainFragment.viewBinding.appBar.setExpanded(false, false)
        parentMainFragment.viewBinding.state.root.visibility = View.GONE
        if (deviceInfo.isSmartphone()) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
        viewBinding.fullscreenGroup.visibility = View.GONE
        fullscreenConstraints.applyTo(viewBinding.root)
        (activity as ToggleListener).onToggled(false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws unless this fragment sits as a child of a MainFragment.
        parentMainFragment = parentFragment as MainFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity!!
        // Scoped to the activity, so PlayerFragment, asking the same activity store, gets this
        // same VideoListViewModel.
        viewmodel = ViewModelProvider(activity, factory)
            .get(VideoListViewModel::class.java)
        // Images load through a Glide manager tied to this fragment; the lambda is the adapter's
        // retry action and asks the view model's listing to retry.
        itemsAdapter = VideoListAdapter(Glide.with(this)) { viewmodel.listing.retry() }
        // A tapped item opens its video by id through the navigator.
        itemsAdapter.listener = ItemTapListener { appNavigator.openVideo(it.id) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Capture the current layout constraints
        normalConstraints.clone(viewBinding.root)
        // Fullscreen constraints: the video container stretched to the parent on every side
        fullscreenConstraints.clone(viewBinding.root)
        // Starts from the same snapshot as normalConstraints and pins the video container to all
        // four parent edges; with MATCH_CONSTRAINT height those edges decide its size, so it fills
        // the root.
        fullscreenConstraints.connect(R.id.videoContainer, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        fullscreenConstraints.connect(R.id.videoContainer, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        fullscreenConstraints.connect(R.id.videoContainer, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        fullscreenConstraints.connect(R.id.videoContainer, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        fullscreenConstraints.constrainHeight(R.id.videoContainer, ConstraintSet.MATCH_CONSTRAINT)

        // Setup loading behavior
        viewBinding.refreshLayout.setColorSchemeResources(
            R.color.pale_red
        )
        viewBinding.refreshLayout.setOnRefreshListener(RefreshListener(this, 11))

        // Video list
        val gridItemSpacing =
            resources.getDimensionPixelOffset(R.dimen.grid_items_spacing)
        // The column count comes from resources and feeds the layout manager, the span lookup and
        // the spacing decoration alike.
        val spanCount = resources.getInteger(R.integer.videos_grid_columns_count)
        val layoutManager = GridLayoutManager(context, spanCount)
        // Items of adapter view type 2 span the whole row: with spanCount 3, such an item takes 3
        // spans while each other item takes 1, so three of those fit in a row.
        layoutManager.setSpanSizeLookup(GridSpanSizeLookup(this, spanCount))

        with(viewBinding.recyclerView) {
            setHasFixedSize(true)
            this.layoutManager = layoutManager
            addItemDecoration(GridSpacingItemDecoration(layoutManager, spanCount, gridItemSpacing))
            adapter = itemsAdapter
        }
        viewBinding.retryState.retryButton.setOnClickListener(PlayerControlsClickListener(this, 3))
        // Each observer is tied to viewLifecycleOwner, so it is dropped when the view is destroyed
        // and registered again on the next onViewCreated.
        viewmodel.epgResult.observe(viewLifecycleOwner, FragmentErrorObserver(this, 2))
        viewmodel.pagedItems.observe(viewLifecycleOwner, CallbackDispatcher(this, 1))
        viewmodel.networkState.observe(viewLifecycleOwner, ListStateObserver(this, 1))
        viewmodel.refreshState.observe(viewLifecycleOwner, FormatsObserver(this, 2))

        // Add player unless the state is being restored
        if (savedInstanceState == null) {
            // On restore the fragment manager re-creates the PlayerFragment itself, so replacing
            // again would add a second player.
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(
                R.id.videoContainer,
                PlayerFragment(),
                CHILD_VIDEO_FRAGMENT_TAG
            )
            // commit is asynchronous, so the player attaches after this method returns.
            transaction.commit()
        }
    }

    /**
     * Passes back presses to the player in the video container; returns false when no
     * PlayerFragment is there, leaving the press to the caller.
     */
    override fun handleBackPress(): Boolean {
        return (childFragmentManager.findFragmentById(R.id.videoContainer)
                as PlayerFragment?)?.handleBackPress() ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.f_live_transmission, container, false)

    companion object {
        const val TAG = "LiveTransmissionFragment"

        /**
         * Tag of the [PlayerFragment] added to the video container.
         */
        private const val CHILD_VIDEO_FRAGMENT_TAG = "CHILD_LIVE_VIDEO_FRAGMENT_TAG"
    }
}

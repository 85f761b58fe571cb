/*
 * Builds a PlayerView subclass whose constructor looks up the controls, settings and error layers
 * in its own view hierarchy, checks that every required child exists, and wraps them in
 * ControlsBinding, SettingsBinding and ErrorBinding for TimelineController, SettingsLayout and
 * ErrorViewController. LayerHelper is given the view plus the controls and settings layers.
 * Construction throws as soon as a required view is missing, so the layout resources and the init
 * block must be changed together. After construction, callers use setLoading, setTimeLineStyle and
 * the public layer fields. Attach and detach add and remove the subtitle helper's captioning
 * listener as a pair.
 */
package pl.zalsavan.player.ui.widget.player

import app.player.PlayerControlClickListener

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBindings

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerView

import app.timeline.TimelineController

import databinding.ControlsBinding
import databinding.ErrorBinding
import databinding.SettingsBinding

import player.progress.PlayerProgressDrawable

import ui.error.ErrorViewController

import layers.LayerHelper

import pl.zalsavan.polandin.R

import app.ui.click.PlayerAccessibilityDelegate
import app.ui.click.PlayerControlsClickListener
import app.ui.click.PlayerOverlayClickListener
import app.ui.click.SubtitleStyleHelper

import settings.SettingsLayout

import app.player.controls.TimeStyle

/**
 * The style resource is passed as the third PlayerView constructor argument. Every val below is
 * assigned only in init, so none of them may be read before init has finished.
 */
class DefaultPlayerView(
    context: Context,
    attrs: AttributeSet
) : PlayerView(
    context,
    attrs,
    R.style.tvp_player_default_playerview_style
) {

    /**
     * Buffering spinner looked up with a non-null assertion in init. setLoading switches its
     * visibility, and init replaces its background and indeterminate drawable.
     */
    private val progressBar: ProgressBar
    /**
     * Nullable because it is read with a plain findViewById. A layout without this TextView still
     * constructs, and callers must handle null.
     */
    val chromecastMessage: TextView?
    private val subtitleHelper: SubtitleStyleHelper
    /**
     * Built over the default controls binding. setTimeLineStyle hands the timeline style to it.
     */
    val mainControlsLayer: TimelineController
    /**
     * Built over the settings binding. LayerHelper also receives it, so it must be assigned before
     * layerHelper.
     */
    val settingsLayer: SettingsLayout
    /**
     * JvmField exposes this as a plain public field to Java callers instead of a getter.
     */
    @JvmField
    val layerHelper: LayerHelper
    /**
     * Built over the error binding. Nothing else in this class uses it after construction.
     */
    val errorLayer: ErrorViewController
    /**
     * Kept in fields so each listener instance lives as long as the view. These are the objects
     * set as click listeners at the end of init.
     */
    private val settingsClickListener: PlayerControlsClickListener
    private val menuCloseListener: PlayerOverlayClickListener
    private val liveLabelListener: PlayerControlClickListener

    /**
     * Showing and hiding are not symmetric. Hiding always happens. Showing happens only when no
     * player is attached or the player is in STATE_IDLE. For example, setLoading(true) while the
     * player is in STATE_BUFFERING leaves the current visibility as it is.
     */
    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            val player = player
            val playbackState = player?.playbackState
            // The null check is evaluated first, so playbackState is only compared when a player
            // exists. A null player also shows the spinner.
            if (player == null || playbackState == Player.STATE_IDLE) {
                progressBar.visibility = VISIBLE
            }
        } else {
            progressBar.visibility = GONE
        }
    }

    /**
     * Runs the base attach first, then registers the captioning listener. The registration is
     * paired with the removal in onDetachedFromWindow, so attach and detach cycles do not stack
     * listeners.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val helper = subtitleHelper
        Log.d("SubtitleViewHelper", "onAttachToWindow")
        // When captioningManager is null, nothing is registered, but refreshStyle below is still
        // called.
        helper.captioningManager?.addCaptioningChangeListener(helper.captioningListener)
        helper.refreshStyle()
    }

    /**
     * Undoes the registration from onAttachedToWindow. If the listener stayed registered, it would
     * keep this helper reachable after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val helper = subtitleHelper
        Log.d("SubtitleViewHelper", "onDetachFromWindow")
        helper.captioningManager?.removeCaptioningChangeListener(helper.captioningListener)
    }

    /**
     * An accessibility service touched the player: the controls stay shown for it.
     */
    fun onAccessibilityInteraction() {
        showController()
    }

    /**
     * Delegates straight to the controls layer. It only takes effect once init has assigned
     * mainControlsLayer.
     */
    fun setTimeLineStyle(timelineStyle: TimeStyle) {
        mainControlsLayer.updateTimelineVisibility(timelineStyle)
    }

    /**
     * Lookups run in layer order: controls, settings, error. The first missing required view
     * aborts construction, either with a NullPointerException naming the resource or, for the two
     * root lookups that use a non-null assertion, without one.
     */
    init {
        this.progressBar = findViewById<ProgressBar>(R.id.exo_buffering)!!
        // Unlike the spinner, there is no assertion here, which keeps chromecastMessage optional.
        this.chromecastMessage = findViewById(R.id.tvChromecastMessage)

        // Layer bindings; every required child view has to be present
        val controlsRoot = findViewById<ConstraintLayout>(R.id.default_controls_layer_root)!!
        // Child lookups for the controls layer are scoped to this view rather than to the whole
        // player. A child with the same id elsewhere in the hierarchy does not satisfy the check.
        val defaultControlsView = ViewBindings.findChildViewById<View>(controlsRoot, R.id.tvp_player_layer_controls_default)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    controlsRoot.resources.getResourceName(R.id.tvp_player_layer_controls_default)
            )
        // The result is discarded. This lookup only enforces that the view exists, because
        // ControlsBinding takes no argument for it. The same applies to every other check whose
        // result is not stored in a val.
        ViewBindings.findChildViewById<Guideline>(defaultControlsView, R.id.bottom_seek_guideline)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    defaultControlsView.resources.getResourceName(R.id.bottom_seek_guideline)
            )
        ViewBindings.findChildViewById<TextView>(defaultControlsView, R.id.exo_duration)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    defaultControlsView.resources.getResourceName(R.id.exo_duration)
            )
        ViewBindings.findChildViewById<ImageButton>(defaultControlsView, R.id.exo_ffwd)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    defaultControlsView.resources.getResourceName(R.id.exo_ffwd)
            )
        ViewBindings.findChildViewById<ImageButton>(defaultControlsView, R.id.exo_pause)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    defaultControlsView.resources.getResourceName(R.id.exo_pause)
            )
        ViewBindings.findChildViewById<ImageButton>(defaultControlsView, R.id.exo_play)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    defaultControlsView.resources.getResourceName(R.id.exo_play)
            )
        ViewBindings.findChildViewById<TextView>(defaultControlsView, R.id.exo_position)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    defaultControlsView.resources.getResourceName(R.id.exo_position)
            )
        ViewBindings.findChildViewById<DefaultTimeBar>(defaultControlsView, R.id.exo_progress)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    defaultControlsView.resources.getResourceName(R.id.exo_progress)
            )
        ViewBindings.findChildViewById<ImageButton>(defaultControlsView, R.id.exo_rew)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    defaultControlsView.resources.getResourceName(R.id.exo_rew)
            )
        // Stored because it is passed to ControlsBinding and later receives liveLabelListener as
        // its click listener.
        val liveLabelContainer = ViewBindings.findChildViewById<LinearLayout>(defaultControlsView, R.id.live_label_container)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    defaultControlsView.resources.getResourceName(R.id.live_label_container)
            )
        val playPauseContainer = ViewBindings.findChildViewById<FrameLayout>(defaultControlsView, R.id.play_pause_container)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    defaultControlsView.resources.getResourceName(R.id.play_pause_container)
            )
        val menuContainer = ViewBindings.findChildViewById<LinearLayout>(defaultControlsView, R.id.player_menu_container)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    defaultControlsView.resources.getResourceName(R.id.player_menu_container)
            )
        val btnNext = ViewBindings.findChildViewById<ImageButton>(defaultControlsView, R.id.player_next)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    defaultControlsView.resources.getResourceName(R.id.player_next)
            )
        // Besides going into the binding, this button receives settingsClickListener at the end of
        // init.
        val btnOptions = ViewBindings.findChildViewById<ImageButton>(defaultControlsView, R.id.player_options)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    defaultControlsView.resources.getResourceName(R.id.player_options)
            )
        val btnPrev = ViewBindings.findChildViewById<ImageButton>(defaultControlsView, R.id.player_prev)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    defaultControlsView.resources.getResourceName(R.id.player_prev)
            )
        val btnSubs = ViewBindings.findChildViewById<ImageButton>(defaultControlsView, R.id.player_subs)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    defaultControlsView.resources.getResourceName(R.id.player_subs)
            )
        val seekGroup = ViewBindings.findChildViewById<Group>(defaultControlsView, R.id.seek_group)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    defaultControlsView.resources.getResourceName(R.id.seek_group)
            )
        ViewBindings.findChildViewById<TextView>(defaultControlsView, R.id.time_divider)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    defaultControlsView.resources.getResourceName(R.id.time_divider)
            )
        val timeTextContainer = ViewBindings.findChildViewById<LinearLayout>(defaultControlsView, R.id.time_text_container)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    defaultControlsView.resources.getResourceName(R.id.time_text_container)
            )
        val btnFullscreen = ViewBindings.findChildViewById<ImageButton>(defaultControlsView, R.id.tvp_player_fullscreen_view)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    defaultControlsView.resources.getResourceName(R.id.tvp_player_fullscreen_view)
            )
        val btnCast = ViewBindings.findChildViewById<ImageButton>(defaultControlsView, R.id.player_cast)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    defaultControlsView.resources.getResourceName(R.id.player_cast)
            )
        val btnCastSettings = ViewBindings.findChildViewById<ImageButton>(defaultControlsView, R.id.player_cast_settings)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    defaultControlsView.resources.getResourceName(R.id.player_cast_settings)
            )
        val btnForceAd = ViewBindings.findChildViewById<ImageButton>(defaultControlsView, R.id.player_force_ad)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    defaultControlsView.resources.getResourceName(R.id.player_force_ad)
            )
        // Arguments are positional, so their order must match the ControlsBinding constructor
        // exactly. The cast throws ClassCastException if the controls view is not a
        // ConstraintLayout.
        val controlsBinding = ControlsBinding(
            defaultControlsView as ConstraintLayout,
            liveLabelContainer,
            playPauseContainer,
            menuContainer,
            btnNext,
            btnOptions,
            btnPrev,
            btnSubs,
            seekGroup,
            timeTextContainer,
            btnFullscreen,
            btnCast,
            btnCastSettings,
            btnForceAd
        )

        // The settings layer is also looked up under controlsRoot, so it has to be a descendant of
        // the same ConstraintLayout as the default controls.
        val settingsView = ViewBindings.findChildViewById<View>(controlsRoot, R.id.tvp_player_layer_controls_settings)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    controlsRoot.resources.getResourceName(R.id.tvp_player_layer_controls_settings)
            )
        ViewBindings.findChildViewById<View>(settingsView, R.id.divider)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    settingsView.resources.getResourceName(R.id.divider)
            )
        val menuBack = ViewBindings.findChildViewById<ImageButton>(settingsView, R.id.menu_back)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    settingsView.resources.getResourceName(R.id.menu_back)
            )
        // Kept separately because it receives menuCloseListener as well as being passed into
        // SettingsBinding.
        val menuClose = ViewBindings.findChildViewById<ImageButton>(settingsView, R.id.menu_close)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    settingsView.resources.getResourceName(R.id.menu_close)
            )
        val menuList = ViewBindings.findChildViewById<RecyclerView>(settingsView, R.id.menu_list)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    settingsView.resources.getResourceName(R.id.menu_list)
            )
        val menuTitle = ViewBindings.findChildViewById<TextView>(settingsView, R.id.menu_title)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    settingsView.resources.getResourceName(R.id.menu_title)
            )
        ViewBindings.findChildViewById<Barrier>(settingsView, R.id.top_barier)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    settingsView.resources.getResourceName(R.id.top_barier)
            )
        // SettingsBinding receives only four children plus the root. The divider and barrier
        // checks above just enforce that those views exist.
        val settingsBinding = SettingsBinding(
            settingsView as ConstraintLayout,
            menuBack,
            menuClose,
            menuList,
            menuTitle
        )

        // The error layer is found from the player root, not from controlsRoot, so it can sit
        // outside the controls layout. A missing root fails the non-null assertion.
        val errorRoot = findViewById<View>(R.id.error_root)!!
        val btnRefresh = ViewBindings.findChildViewById<ImageButton>(errorRoot, R.id.btn_refresh)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    errorRoot.resources.getResourceName(R.id.btn_refresh)
            )
        val errorCode = ViewBindings.findChildViewById<TextView>(errorRoot, R.id.error_code)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    errorRoot.resources.getResourceName(R.id.error_code)
            )
        ViewBindings.findChildViewById<TextView>(errorRoot, R.id.error_default_text)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    errorRoot.resources.getResourceName(R.id.error_default_text)
            )
        ViewBindings.findChildViewById<Guideline>(errorRoot, R.id.error_end_guideline)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    errorRoot.resources.getResourceName(R.id.error_end_guideline)
            )
        val errorIcon = ViewBindings.findChildViewById<ImageView>(errorRoot, R.id.error_icon)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    errorRoot.resources.getResourceName(R.id.error_icon)
            )
        val errorMessage = ViewBindings.findChildViewById<TextView>(errorRoot, R.id.error_message)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    errorRoot.resources.getResourceName(R.id.error_message)
            )
        val errorRefreshMessage = ViewBindings.findChildViewById<TextView>(errorRoot, R.id.error_refresh_message)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    errorRoot.resources.getResourceName(R.id.error_refresh_message)
            )
        // This cast runs after most error children have been checked and before the start
        // guideline check. A non-ConstraintLayout root therefore fails here with
        // ClassCastException, not with a missing-view message.
        val errorLayout = errorRoot as ConstraintLayout
        ViewBindings.findChildViewById<Guideline>(errorRoot, R.id.error_start_guideline)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    errorRoot.resources.getResourceName(R.id.error_start_guideline)
            )
        // errorLayout is passed both as the first argument and as the last argument, in the order
        // the ErrorBinding constructor expects.
        val errorBinding = ErrorBinding(
            errorLayout,
            btnRefresh,
            errorCode,
            errorIcon,
            errorMessage,
            errorRefreshMessage,
            errorLayout
        )

        // Helpers
        this.subtitleHelper = SubtitleStyleHelper(subtitleView)
        // Controls and settings layers must be assigned before LayerHelper on the next lines,
        // because LayerHelper takes both as constructor arguments.
        this.mainControlsLayer = TimelineController(controlsBinding)
        this.settingsLayer = SettingsLayout(settingsBinding)
        // Receives this view together with both layers. The error layer is not passed to it.
        this.layerHelper = LayerHelper(this, mainControlsLayer, settingsLayer)
        this.errorLayer = ErrorViewController(errorBinding)

        // Listeners
        this.settingsClickListener = PlayerControlsClickListener(this, 0)
        this.menuCloseListener = PlayerOverlayClickListener(this, 0)
        this.liveLabelListener = PlayerControlClickListener(this, 1)

        // Initialisation
        this.progressBar.background = AppCompatResources.getDrawable(context, R.drawable.tvp_player_circular_btn_background)
        // Replaces the spinner's indeterminate drawable. Only the background, set on the line
        // above, comes from a resource.
        this.progressBar.indeterminateDrawable = PlayerProgressDrawable(context)

        // Set accessibility delegate
        ViewCompat.setAccessibilityDelegate(this, PlayerAccessibilityDelegate(this))

        // OnClickListeners;
        btnOptions.setOnClickListener(
            settingsClickListener
        )
        // Registered after all bindings and helpers exist, so a click can only arrive once
        // construction is complete.
        liveLabelContainer.setOnClickListener(
            liveLabelListener
        )
        // Only the close button gets a listener here. menuBack is handed to SettingsBinding
        // without a click listener being set in this class.
        menuClose.setOnClickListener(menuCloseListener)
    }
}

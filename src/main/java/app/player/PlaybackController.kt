package app.player

import a5.a_2
import a5.f0_2
import a8.u_2
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.player.cast.ChromecastPlayer
import app.player.drm.DrmSupportVerifier
import app.player.event.PlaybackEventListener
import app.player.model.LoadOptions
import app.player.model.MediaDescription
import app.player.model.QualityComparator
import app.player.model.QualitySelectedSource
import app.player.model.SelectedSource
import app.player.model.Sources
import app.player.model.VideoSource
import app.player.quality.Quality
import app.player.source.SourceSelector
import app.player.tracking.ProgressTracker
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.android.exoplayer2.k_2
import com.google.android.exoplayer2.q_2
import com.google.android.exoplayer2.v_2
import com.google.android.exoplayer2.w
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.common.images.WebImage
import ka.d1
import ka.x_2
import org.json.JSONObject
import pl.zalsavan.player.playback.controller.exception.EmptySourcesException
import pl.zalsavan.player.playback.controller.exception.UnsupportedMediaException
import pl.zalsavan.player.playback.model.PlaybackState
import java.util.Collections

/**
 * Controller on player handling Exo player and Chromecast player as well.
 */
class PlaybackController(
    val context: Context,
    val config: PlayerConfig,
    val drmSupportVerifier: DrmSupportVerifier
) : j3.c_2, com.google.android.exoplayer2.source.ads.b_2.b_3 {
    var playbackListener: PlaybackEventListener? = null
    var adEventListener: AdEvent.AdEventListener? = null
    var adsLoader: k3.b_2? = null
    var subscription: oa.b_2? = null
    var loadRequest: Sources? = null
    var resolvedSource: SelectedSource? = null
    /**
     * Only switchPlayer and releasePlayer change this, and it holds exoPlayer, castPlayer or null.
     */
    var currentPlayer: w? = null

    /**
     * Instance for Chromecast.
     */
    var castPlayer: ChromecastPlayer? = null
    var exoPlayer: k_2? = null

    /**
     * Player view the active player is shown in.
     */
    var playerView: com.google.android.exoplayer2.ui.c_2? = null
    var progressTracker: ProgressTracker? = null
    /**
     * switchPlayer consumes this when moving to the local player from something other than the
     * cast player.
     */
    var lastState: PlaybackState? = null
    val factories: PlayerDependencies = PlayerDependencies(config)
    val sourceSelector: SourceSelector = SourceSelector()
    val adViewHolder: AdViewProvider = AdViewProvider(context.applicationContext)
    var loadOptions: LoadOptions = LoadOptions.DEFAULT
    @Suppress("UNCHECKED_CAST")
    var playerState: ma.d_2<Any?> = x_2.c(null) as ma.d_2<Any?>
    @Suppress("UNCHECKED_CAST")
    var castState: ma.d_2<Any?> = x_2.c(null) as ma.d_2<Any?>
    @Suppress("UNCHECKED_CAST")
    var localState: ma.d_2<Any?> = x_2.c(null) as ma.d_2<Any?>
    @Suppress("UNCHECKED_CAST")
    val loadingFlag: ma.d_2<Boolean> = x_2.c(false) as ma.d_2<Boolean>

    /**
     * Combined state of the cast, player and local flows.
     */
    val state: ma.b_2 = ma.b_2(
        arrayOf<ma.a_2<*>>(castState, playerState, localState),
        TracksObserver(this)
    )
    val eventListeners: LinkedHashSet<Any> = LinkedHashSet()
    var normalSettings: v_2 = v_2.e
    var adSettings: v_2 = v_2.e
    var audioAttributes: com.google.android.exoplayer2.audio.a_2 = com.google.android.exoplayer2.audio.a_2(3, 0, 1, 1, 0)

    init {
        a5.j_2("PLAYER_EventLogger")
    }

    val controllerListeners: ArrayList<PlaybackControlListener> = ArrayList()
    val mediaListeners: ArrayList<f3.b_2> = ArrayList()
    val playerListener: TracksListener = TracksListener(this)
    val analyticsListener: PlayerEventListener = PlayerEventListener(this)

    override fun a(adsConfiguration: q_2.b_2): com.google.android.exoplayer2.source.ads.b_2? {
        // The loader is built once and reused. adEventListener is captured here, so a later change
        // takes effect only after releaseAdsLoader.
        if (adsLoader == null) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Preparing ads loader")
            }
            val imaSdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings()
            imaSdkSettings.setDebugMode(false)
            imaSdkSettings.setAutoPlayAdBreaks(true)
            imaSdkSettings.setLanguage("pl")
            val applicationContext = context.applicationContext
            val imaFactory = k3.b_2.a_2()
            adsLoader = k3.b_2(
                applicationContext,
                k3.c_2.a_2(10000L, -1, 15000, true, true, -1, adEventListener, imaSdkSettings),
                imaFactory
            )
        }
        return adsLoader
    }

    /**
     * The switch happens before listeners hear of the session, so they see the cast player already
     * current.
     */
    override fun b() {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "cast session available")
        }
        switchPlayer(castPlayer)
        for (listener in controllerListeners) {
            listener.onCastAvailable()
        }
    }

    override fun c() {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "cast session unavailable")
        }
        // When no local player exists the switch is ignored, but listeners are still notified.
        switchPlayer(exoPlayer)
        for (listener in controllerListeners) {
            listener.onCastUnavailable()
        }
    }

    fun getCurrentState(): PlaybackState? {
        val player = currentPlayer
        if (player != null) {
            return PlaybackState(player.N(), player.F(), player.j())
        }
        return null
    }

    fun isCastSupported(): Boolean {
        return !config.trackSelector.a().A.contains(3)
    }

    fun loadMedia(sources: Sources, loadOptions: LoadOptions) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Loading media")
        }
        // Everything before the empty check runs first. An empty Sources still releases the old
        // player and replaces loadOptions and loadRequest before EmptySourcesException is thrown.
        cancelLoad()
        castState.b(null)
        localState.b(null)
        releasePlayer()
        this.loadOptions = loadOptions
        loadRequest = sources
        val sourceSelector = sourceSelector
        if (sources.videoSources.isEmpty()) {
            throw EmptySourcesException()
        }
        val hlsSources = sourceSelector.selectByMimeType(sources, "application/x-mpegurl")
        val ismSources = sourceSelector.selectByMimeType(sources, "application/vnd.ms-ss")
        val dashSources = sourceSelector.selectByMimeType(sources, "application/dash+xml")
        val mp4Sources = sourceSelector.selectByMimeType(sources, "video/mp4")
        // The priority is HLS, then DASH, then MP4, then ISM, even though ISM is looked up before
        // DASH. Within a type the first listed source wins, except for MP4.
        val selectedSource: SelectedSource = when {
            hlsSources.isNotEmpty() ->
                SelectedSource(hlsSources[0], sources.duration, sources.adTagUrl, sources.subtitlesUrl)
            dashSources.isNotEmpty() ->
                SelectedSource(dashSources[0], sources.duration, sources.adTagUrl, sources.subtitlesUrl)
            mp4Sources.isNotEmpty() -> {
                // Highest bitrate MP4 source, with all MP4 qualities sorted
                var bestSource: VideoSource = mp4Sources[0]
                // The strict comparison keeps the earliest of equal bitrates. For bitrates 800,
                // 1500 and 1500 the second source is chosen.
                for (candidate in mp4Sources) {
                    if (candidate.bitrate > bestSource.bitrate) {
                        bestSource = candidate
                    }
                }
                val qualities = mp4Sources.map { Quality(it.url, it.bitrate) }.sortedWith(QualityComparator())
                QualitySelectedSource(bestSource, qualities, sources.duration, sources.adTagUrl, sources.subtitlesUrl)
            }
            ismSources.isNotEmpty() ->
                SelectedSource(ismSources[0], sources.duration, sources.adTagUrl, sources.subtitlesUrl)
            else -> throw UnsupportedMediaException()
        }
        val adTagUrl = selectedSource.adTagUrl
        // Without an ad tag the loader is dropped, so switchPlayer attaches none. A() builds a
        // fresh one when ads are requested again.
        if (adTagUrl.isNullOrEmpty()) {
            releaseAdsLoader()
        }
        setupPlayer(selectedSource)
    }

    fun buildMediaItem(media: SelectedSource): q_2 {
        val builder = q_2.c_2()
        builder.b = media.videoSource.url?.let { Uri.parse(it) }
        var mimeType = media.videoSource.mimeType
        // Selection MIME types are rewritten for the media item, and any other type passes through
        // unchanged.
        when (mimeType) {
            "application/vnd.ms-ss" -> mimeType = "application/vnd.ms-sstr+xml"
            "application/x-mpegurl" -> mimeType = "application/x-mpegURL"
            "application/dash+xml" -> mimeType = "application/dash+xml"
            "video/mp4" -> mimeType = "application/mp4"
        }
        builder.c = mimeType
        // Ad playback is configured only when the source carries an ad tag.
        media.adTagUrl?.let { adTagUrl ->
            val adsBuilder = q_2.b_2.a_2(Uri.parse(adTagUrl))
            builder.i = q_2.b_2(adsBuilder)
        }
        // External subtitles are always side-loaded as a single TTML track.
        media.subtitlesUrl?.let { subtitleUrl ->
            val subtitleBuilder = q_2.l_2.a_2(Uri.parse(subtitleUrl))
            subtitleBuilder.b = "application/ttml+xml"
            subtitleBuilder.c = "Polski"
            subtitleBuilder.d = 1
            subtitleBuilder.e = 0
            subtitleBuilder.f = "EXTERNAL_SUBS"
            builder.h = u_2.s(a5.d_2.C(q_2.l_2(subtitleBuilder)))
        }
        return builder.a()
    }

    fun setupPlayer(videoSource: SelectedSource) {
        // This is stored before releasing because releasePlayer does not touch resolvedSource, and
        // reload and switchPlayer rebuild from it.
        resolvedSource = videoSource
        releasePlayer()
        val dependencies = factories
        val adViews = adViewHolder
        val playerBuilder = com.google.android.exoplayer2.j_2.b_2(dependencies.context)
        val loadControl = dependencies.loadControl
        // Each builder field is assigned after the same check on s. s is set true only after the
        // last field, just before the player is built.
        a_2.f(!playerBuilder.s)
        playerBuilder.g = e3.j_2(loadControl, 0)
        val bandwidthMeter = dependencies.bandwidthMeter
        a_2.f(!playerBuilder.s)
        playerBuilder.f = e3.g_2(bandwidthMeter, 0)
        val trackSelector = dependencies.trackSelector
        a_2.f(!playerBuilder.s)
        playerBuilder.e = e3.i_2(trackSelector, 0)
        val dataSourceFactory = dependencies.config.dataSourceFactory
        val extractorsFactory = l3.f_2()
        val mediaSourceFactory = com.google.android.exoplayer2.source.d_2(dataSourceFactory, extractorsFactory)
        mediaSourceFactory.d = adViews
        mediaSourceFactory.c = this
        val drmSessionManagerProvider = com.google.android.exoplayer2.drm.a_2()
        drmSessionManagerProvider.d = dependencies.config.drmDataSourceFactory
        mediaSourceFactory.f(drmSessionManagerProvider)
        a_2.f(!playerBuilder.s)
        playerBuilder.d = e3.h_2(mediaSourceFactory, 0)
        val seekBackMs = dependencies.config.seekBackMs
        // Both seek increments from config must be greater than zero.
        a_2.b(seekBackMs > 0L)
        a_2.f(!playerBuilder.s)
        playerBuilder.n = seekBackMs
        val seekForwardMs = dependencies.config.seekForwardMs
        a_2.b(seekForwardMs > 0L)
        a_2.f(!playerBuilder.s)
        playerBuilder.m = seekForwardMs
        a_2.f(!playerBuilder.s)
        playerBuilder.s = true
        val player = k_2(playerBuilder)
        // Caller listeners are added before the controller's own listeners.
        for (listener in controllerListeners) {
            player.G(listener)
        }
        for (listener in mediaListeners) {
            player.n0(listener)
        }
        val attributes = audioAttributes
        player.N0()
        if (!player.h0) {
            // When a0 already equals the attributes, only this first block is skipped and the rest
            // still runs.
            if (!f0_2.a(player.a0, attributes)) {
                player.a0 = attributes
                player.E0(1, 3, attributes)
                player.B.d(f0_2.E(attributes.d))
                player.l.c(20, z2.m_2(attributes, 2))
            }
            player.A.c(attributes)
            player.h.e(attributes)
            val playWhenReady = player.j()
            val playerCommand = player.A.e(playWhenReady, player.h())
            player.K0(playWhenReady, playerCommand, k_2.t0(playWhenReady, playerCommand))
            player.l.b()
        }
        player.G(playerListener)
        player.n0(analyticsListener)
        this.exoPlayer = player
        // The cast player is created once and kept across reloads. If obtaining the cast context
        // throws, casting stays off until the next setup tries again.
        if (castPlayer == null) {
            val castContext = try {
                i5.a_2.b(context)
            } catch (e: Exception) {
                null
            }
            castPlayer = if (castContext != null) {
                ChromecastPlayer(castContext).also { it.D(true) }
            } else {
                null
            }
        }
        // There is one subscription per player, and the old one is handed to c6.b_2.b before it is
        // replaced.
        subscription?.let { c6.b_2.b(it) }
        val job = d1(null)
        val coroutineContext = v9.f_2.b_2.a_2.c(job, oa.j_2.a)
        subscription = oa.b_2(coroutineContext)
        val defaultCastPlayer = castPlayer
        if (defaultCastPlayer != null) {
            defaultCastPlayer.sessionAvailabilityListener = this
        }
        // Playback starts on the cast player only when it already has a remote media client.
        val activePlayer: w? =
            if (defaultCastPlayer != null && defaultCastPlayer.remoteMediaClient != null) defaultCastPlayer else exoPlayer
        switchPlayer(activePlayer)
    }

    fun releaseAdsLoader() {
        val loader = adsLoader
        if (loader != null) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Releasing AdsLoader")
            }
            // The loader is detached from a player only if one was attached. Both tag loader maps
            // are always released and emptied.
            val player = loader.l
            if (player != null) {
                player.t(loader.d)
                loader.l = null
                loader.g()
            }
            loader.j = null
            for (tagLoader in loader.f.values) {
                tagLoader.release()
            }
            loader.f.clear()
            for (tagLoader in loader.e.values) {
                tagLoader.release()
            }
            loader.e.clear()
        }
        // adsLoader is nulled even when it was already null.
        adsLoader = null
    }

    fun releasePlayer() {
        subscription?.let { c6.b_2.b(it) }
        subscription = null
        val player = exoPlayer
        if (player != null) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Releasing player")
            }
            val tracker = progressTracker
            if (tracker != null) {
                val position = (exoPlayer?.e0() ?: 0L) / 1000
                exoPlayer?.j()
                tracker.stop()
            }
            // onPlayerReleased fires once per listener, before the player is released.
            for (listener in controllerListeners) {
                exoPlayer?.F()
                exoPlayer?.h0()
                listener.onPlayerReleased()
            }
            player.A0()
        }
        // This must compare before exoPlayer is nulled below. An active cast player stays current,
        // and only a local player is cleared.
        if (currentPlayer === exoPlayer) {
            currentPlayer = null
        }
        exoPlayer = null
    }

    /**
     * This reuses the existing player with the resolved source. Otherwise it falls back to a full
     * load with default options, and it does nothing when no request was ever made.
     */
    fun reload() {
        val player = exoPlayer
        if (player != null) {
            val videoSource = resolvedSource
            val mediaItem = videoSource?.let { buildMediaItem(it) }
            if (mediaItem != null) {
                player.v(Collections.singletonList(mediaItem), false)
                player.g()
                return
            }
        }
        loadRequest?.let { loadMedia(it, LoadOptions.DEFAULT) }
    }

    fun saveState() {
        // Without a current player the earlier saved state is kept.
        getCurrentState()?.let { lastState = it }
    }

    /**
     * Does nothing when the target is null or already current. The starting position and autoplay
     * come from loadOptions and are overridden only by what the previous player or lastState
     * reports.
     */
    fun switchPlayer(player: w?) {
        if (currentPlayer != player && player != null) {
            if (player == exoPlayer) {
                playerView?.setPlayer(exoPlayer)
            } else {
                playerView?.setPlayer(castPlayer)
            }
            val options = loadOptions
            var position = options.positionMs
            var playWhenReady = options.autoPlay
            val previousPlayer = currentPlayer
            val castPlayerRef = castPlayer
            if (player === castPlayerRef) {
                if (previousPlayer != null) {
                    if (previousPlayer.h() != 4) {
                        position = previousPlayer.e0()
                        previousPlayer.j()
                        previousPlayer.N()
                    }
                    previousPlayer.stop()
                    previousPlayer.k()
                }
                // Every negative position becomes -1. For example, a loadOptions position of -5000
                // with no previous player is sent to the receiver as -1.
                if (position < 0L) {
                    position = -1L
                }
                val source = resolvedSource
                if (source != null) {
                    val request = loadRequest
                    val mediaDescription = request?.description ?: MediaDescription()
                    val tokenizerUrl = request?.castTokenizerUrl
                    val timeShiftEnabled = request?.timeShiftEnabled
                    val metadata = MediaMetadata(1)
                    val imageUrl = mediaDescription.imageUrl
                    val title = mediaDescription.title
                    val subtitle = mediaDescription.subtitle
                    // An empty or null subtitle is sent as "", while the title is sent as given.
                    metadata.v0(
                        "com.google.android.gms.cast.metadata.SUBTITLE",
                        if (subtitle.isNullOrEmpty()) "" else subtitle
                    )
                    metadata.v0("com.google.android.gms.cast.metadata.TITLE", title)
                    // Artwork is added only for a non-empty image URL.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        val image = WebImage(Uri.parse(imageUrl), 0, 0)
                        metadata.a.add(image)
                    }
                    val castVideoSource = source.videoSource
                    Log.d("stream url ", castVideoSource.url)
                    val jsonData = JSONObject()
                    // Custom data carries the tokenizer URL only when it is non-empty, and the
                    // timeshift flag only when the request states it.
                    if (!tokenizerUrl.isNullOrEmpty()) {
                        jsonData.put("tokenizerUrl", tokenizerUrl)
                    }
                    if (timeShiftEnabled != null) {
                        jsonData.put("timeshiftEnabled", timeShiftEnabled)
                    }
                    val contentUrl = castVideoSource.url
                    val mediaInfo = MediaInfo(
                        contentUrl,
                        -1,
                        null,
                        null,
                        -1L,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        -1L,
                        null,
                        null,
                        null,
                        null
                    )
                    // The check runs after MediaInfo is built and after the previous player was
                    // stopped. A source without a URL therefore ends casting with nothing loaded.
                    if (contentUrl == null) {
                        throw IllegalArgumentException("contentID cannot be null")
                    }
                    mediaInfo.d = castVideoSource.mimeType
                    mediaInfo.e = metadata
                    if (mediaDescription.live) {
                        mediaInfo.c = 2
                    } else {
                        mediaInfo.c = 1
                    }
                    if (castVideoSource.fmp4 == true) {
                        mediaInfo.r = "fmp4"
                    }
                    val subtitlesUrl = source.subtitlesUrl
                    // At most one subtitle track is sent: TTML, id 1, language "pl".
                    if (subtitlesUrl != null && subtitlesUrl.length > 0) {
                        val trackList = ArrayList<MediaTrack>()
                        trackList.add(
                            MediaTrack(1L, 1, source.subtitlesUrl, "application/ttml+xml", null, "pl", 1, null, null)
                        )
                        mediaInfo.g = trackList
                    }
                    mediaInfo.s = jsonData
                    val remoteMediaClient = castPlayer?.remoteMediaClient
                    // Without a remote media client nothing is loaded, yet the cast player still
                    // becomes current below.
                    if (remoteMediaClient != null) {
                        val startPosition = if (position != -9223372036854775807L) position else -1L
                        val loadRequestData = MediaLoadRequestData(
                            mediaInfo,
                            null,
                            true,
                            startPosition,
                            1.0,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            0L
                        )
                        s5.h_2.d("Must be called from the main thread.")
                        if (!remoteMediaClient.v()) {
                            j5.c_2.q()
                        } else {
                            j5.c_2.w(j5.j_2(remoteMediaClient, loadRequestData, 1))
                        }
                    }
                }
            } else if (player === exoPlayer) {
                // -1 means no window index is known.
                var windowIndex = -1
                if (previousPlayer != null && previousPlayer === castPlayerRef) {
                    val cast = previousPlayer as ChromecastPlayer
                    // A cast player in state 4 hands over nothing, so the loadOptions values stay
                    // in effect.
                    if (cast.playbackState != 4) {
                        position = cast.e0()
                        playWhenReady = cast.j()
                        windowIndex = cast.N()
                    }
                } else {
                    // lastState is used once and then dropped. Its position applies only with a
                    // real window index, but its playWhenReady is always taken.
                    val state = lastState
                    if (state != null) {
                        windowIndex = state.windowIndex
                        if (windowIndex != -1) {
                            position = state.position
                        }
                        playWhenReady = state.playWhenReady
                        lastState = null
                    }
                }
                if (previousPlayer != null) {
                    previousPlayer.stop()
                    previousPlayer.k()
                }
                val source = resolvedSource
                if (source != null) {
                    val mediaItem = buildMediaItem(source)
                    val exo = player as com.google.android.exoplayer2.j_2
                    exo.D(playWhenReady)
                    exo.f(mediaItem)
                    // The ads loader is attached only when an ad tag kept it alive. The two checks
                    // below require both the caller and the player to be on the main looper.
                    val loader = adsLoader
                    if (loader != null) {
                        a_2.f(Looper.myLooper() == Looper.getMainLooper())
                        a_2.f(player.U() == Looper.getMainLooper())
                        loader.j = player
                        loader.i = true
                    }
                    // Without a window index only the position is applied, within the current
                    // item.
                    if (windowIndex != -1) {
                        exo.d(windowIndex, position)
                    } else {
                        exo.q(position)
                    }
                    exo.g()
                }
            }
            // currentPlayer is assigned only after both branches have run, so until here
            // currentPlayer still names the previous player. Any exception thrown above, such as
            // the null contentUrl check, leaves it unchanged even though the previous player may
            // already be stopped.
            currentPlayer = player
        }
    }

    fun setPlayerView(playerView: com.google.android.exoplayer2.ui.c_2?) {
        // The old view is detached first. The ad container is removed from any parent before being
        // added, since an Android view can have only one parent.
        this.playerView?.setPlayer(null)
        val holder = adViewHolder
        val parent = holder.adContainer.parent as ViewGroup?
        parent?.removeView(holder.adContainer)
        if (playerView != null) {
            playerView.setPlayer(currentPlayer)
            val adViewGroup = playerView.adViewGroup
            // -1 is MATCH_PARENT, so the ad container fills the ad view group.
            adViewGroup.addView(
                adViewHolder.adContainer,
                FrameLayout.LayoutParams(-1, -1)
            )
        }
        this.playerView = playerView
    }

    fun applyRepeatSettings() {
        val player = exoPlayer
        if (player != null) {
            // Ad settings apply while an ad plays and normal settings otherwise. They are set only
            // when they differ from the current value.
            if (player.a()) {
                if (player.c() != adSettings) {
                    player.G0(adSettings)
                }
            } else if (player.c() != normalSettings) {
                player.G0(normalSettings)
            }
        }
    }

    fun cancelLoad() {
        playerState.b(null)
    }

    /**
     * Listener for player events.
     */
    interface PlaybackControlListener : w.c_2 {
        fun onPlayerReleased()
        fun onCastUnavailable()
        fun onCastAvailable()
    }

    companion object {
        const val TAG: String = "PLAYER_PlaybackControl"

        @JvmStatic
        fun syncAdsView(controller: PlaybackController) {
            val player = controller.exoPlayer
            if (player != null) {
                val message = "syncAdsView: isPlayingAd - " + player.a()
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, message)
                }
                // The ad container is shown only while an ad plays. Without a local player its
                // visibility is left as it is.
                if (player.a()) {
                    controller.adViewHolder.adContainer?.visibility = View.VISIBLE
                } else {
                    controller.adViewHolder.adContainer?.visibility = View.GONE
                }
            }
        }
    }
}

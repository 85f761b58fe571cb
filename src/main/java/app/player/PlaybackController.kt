/*
 * Chooses one stream from a load request, plays it on a local ExoPlayer or on a Chromecast player,
 * and moves playback between the two as cast sessions come and go. loadMedia clears the
 * selections, releases the old player and picks a source. setupPlayer then builds a fresh
 * ExoPlayer and creates the cast player once, and switchPlayer loads the chosen source on
 * whichever player is active, carrying position and play state across. resolvedSource,
 * loadRequest, loadOptions and lastState are the state shared by switchPlayer and reload. Ads come
 * from a lazily built IMA loader that this class provides to the media source factory, while
 * setPlayerView and syncAdsView place and show the ad container.
 */
package app.player

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import app.player.cast.ChromecastPlayer
import app.player.drm.DrmSupportVerifier
import app.player.event.PlaybackEventListener
import app.player.model.LoadOptions
import app.player.model.MediaDescription
import app.player.model.BaseSources
import app.player.model.DescendingComparator
import app.player.model.FormatSources
import app.player.model.Sources
import app.player.model.VideoSource
import app.player.source.SourceSelector
import app.player.tracking.ProgressTracker
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import app.subtitles.SubsTrackFormat
import app.video.Mp4VideoFormat
import app.video.QualityTrack
import app.audio.AudioFormat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.common.images.WebImage
import com.google.common.collect.ImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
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
) : SessionAvailabilityListener, AdsLoader.Provider {
    var playbackListener: PlaybackEventListener? = null
    /**
     * Told of the tracks after each change; the view model that owns the controller.
     */
    var trackChangeListener: PlaybackEventListener? = null
    /**
     * Read only when getAdsLoader builds the loader, so a value set later does not reach a loader
     * that already exists.
     */
    var adEventListener: AdEvent.AdEventListener? = null
    /**
     * Built lazily by getAdsLoader and dropped by releaseAdsLoader.
     */
    var adsLoader: ImaAdsLoader? = null
    /**
     * Main-thread scope tied to the current ExoPlayer; releasePlayer cancels it and setupPlayer
     * replaces it.
     */
    var subscription: CoroutineScope? = null
    /**
     * Last request given to loadMedia; reload falls back to it and switchPlayer reads the cast
     * metadata from it.
     */
    var loadRequest: Sources? = null
    /**
     * Source chosen by loadMedia; switchPlayer and reload build their media items from it.
     */
    var resolvedSource: BaseSources? = null
    /**
     * Player that last received media through switchPlayer: the local player, the cast player, or
     * null after the local player is released.
     */
    var currentPlayer: Player? = null

    /**
     * Instance for Chromecast.
     */
    var castPlayer: ChromecastPlayer? = null
    /**
     * Rebuilt on every setupPlayer call and released by releasePlayer.
     */
    var exoPlayer: ExoPlayer? = null

    /**
     * Player view the active player is shown in.
     */
    private var playerView: PlayerView? = null
    /**
     * Stopped when the local player is released.
     */
    var progressTracker: ProgressTracker? = null
    /**
     * Set by saveState and cleared once switchPlayer has applied it.
     */
    var lastState: PlaybackState? = null
    val dependencies: PlayerDependencies = PlayerDependencies(config)
    val sourceSelector: SourceSelector = SourceSelector()
    /**
     * Built from the application context, so the ad container can move between player views.
     */
    val adViewHolder: AdViewProvider = AdViewProvider(context.applicationContext)
    /**
     * Start position and autoplay for the next switch when neither an earlier player nor a saved
     * state supplies them.
     */
    var loadOptions: LoadOptions = LoadOptions.DEFAULT
    @JvmField
    val selectedQuality: MutableStateFlow<QualityTrack?> = MutableStateFlow(null)
    @JvmField
    val selectedAudio: MutableStateFlow<AudioFormat?> = MutableStateFlow(null)
    @JvmField
    val selectedSubtitles: MutableStateFlow<SubsTrackFormat?> = MutableStateFlow(null)
    val loadingFlag: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Track types the user switched off; each manual choice of a type enables it again.
     */
    @JvmField
    val disabledTrackTypes: MutableSet<Int> = HashSet()

    /**
     * Combined state of the audio, quality and subtitle selections.
     */
    val state: Flow<TrackSelections> = combine(
        selectedAudio, selectedQuality, selectedSubtitles,
        TrackSelectionsFlowFunction(this)::invoke
    )
    val eventListeners: LinkedHashSet<Any> = LinkedHashSet()
    /**
     * Applied by applyPlaybackSettings outside ads; adSettings below is used while an ad plays.
     */
    var normalSettings: PlaybackParameters = PlaybackParameters.DEFAULT
    var adSettings: PlaybackParameters = PlaybackParameters.DEFAULT
    /**
     * Movie content with media usage, applied to each new local player.
     */
    var audioAttributes: AudioAttributes = AudioAttributes.Builder()
        .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
        .setUsage(C.USAGE_MEDIA)
        .build()

    init {
        EventLogger("PLAYER_EventLogger")
    }

    /**
     * Held across players: setupPlayer registers each entry on every new ExoPlayer, and controller
     * listeners also hear the release and cast callbacks.
     */
    val controllerListeners: ArrayList<PlaybackControlListener> = ArrayList()
    val mediaListeners: ArrayList<AnalyticsListener> = ArrayList()
    /**
     * Both are attached to every new ExoPlayer, after the external listeners.
     */
    val playerListener: TracksListener = TracksListener(this)
    val analyticsListener: PlayerEventListener = PlayerEventListener(this)

    /**
     * Builds one IMA loader on first use and returns that same instance until releaseAdsLoader
     * clears it.
     */
    override fun getAdsLoader(adsConfiguration: MediaItem.AdsConfiguration): AdsLoader? {
        if (adsLoader == null) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Preparing ads loader")
            }
            // Ad breaks play automatically, debug mode is off and the SDK language is fixed.
            val imaSdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings()
            imaSdkSettings.setDebugMode(false)
            imaSdkSettings.setAutoPlayAdBreaks(true)
            imaSdkSettings.setLanguage("pl")
            val applicationContext = context.applicationContext
            // Ad media loads time out after 15000 ms, that is 15 seconds.
            adsLoader = ImaAdsLoader.Builder(applicationContext)
                .setMediaLoadTimeoutMs(15000)
                .setAdEventListener(adEventListener)
                .setImaSdkSettings(imaSdkSettings)
                .build()
        }
        return adsLoader
    }

    /**
     * When castPlayer is null, switchPlayer ignores it and playback stays where it is; listeners
     * are told only after the switch.
     */
    override fun onCastSessionAvailable() {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "cast session available")
        }
        switchPlayer(castPlayer)
        for (listener in controllerListeners) {
            listener.onCastAvailable()
        }
    }

    /**
     * Playback returns to the local player, resuming from the cast player's position unless the
     * cast player had ended.
     */
    override fun onCastSessionUnavailable() {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "cast session unavailable")
        }
        switchPlayer(exoPlayer)
        for (listener in controllerListeners) {
            listener.onCastUnavailable()
        }
    }

    fun getCurrentState(): PlaybackState? {
        val player = currentPlayer
        if (player != null) {
            // contentPosition excludes ad time, so a state saved during an ad points into the
            // content.
            return PlaybackState(player.currentMediaItemIndex, player.contentPosition, player.playWhenReady)
        }
        return null
    }

    fun areSubtitlesEnabled(): Boolean {
        // Reports false only while the text track type is disabled in the parameters of
        // config.trackSelector.
        return !config.trackSelector.parameters.disabledTrackTypes.contains(C.TRACK_TYPE_TEXT)
    }

    fun loadMedia(sources: Sources, loadOptions: LoadOptions) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Loading media")
        }
        // Selections from the previous media are cleared first, so the combined state flow reports
        // no choices while the new media loads.
        cancelLoad()
        selectedAudio.value = null
        selectedSubtitles.value = null
        releasePlayer()
        this.loadOptions = loadOptions
        loadRequest = sources
        // The check runs after the old player was released and the request stored, so an empty
        // request still stops playback before the exception is thrown.
        if (sources.videoFormats.isEmpty()) {
            throw EmptySourcesException()
        }
        val hlsSources = sourceSelector.selectByMimeType(sources, "application/x-mpegurl")
        val ismSources = sourceSelector.selectByMimeType(sources, "application/vnd.ms-ss")
        val dashSources = sourceSelector.selectByMimeType(sources, "application/dash+xml")
        val mp4Sources = sourceSelector.selectByMimeType(sources, "video/mp4")
        // Formats are tried in the fixed order HLS, DASH, MP4, then the ms-ss type, and the first
        // list that is not empty wins; a request offering both DASH and MP4 therefore plays DASH.
        val selectedSource: BaseSources = when {
            hlsSources.isNotEmpty() ->
                BaseSources(hlsSources[0], sources.mediaDurationSec, sources.vastUrl, sources.subtitlesUrl)
            dashSources.isNotEmpty() ->
                BaseSources(dashSources[0], sources.mediaDurationSec, sources.vastUrl, sources.subtitlesUrl)
            mp4Sources.isNotEmpty() -> {
                // Highest bitrate MP4 source, with all MP4 qualities sorted
                var bestSource: VideoSource = mp4Sources[0]
                // Only a strictly higher bitrate replaces the current best, so among equal
                // bitrates the earliest source wins.
                for (candidate in mp4Sources) {
                    if (candidate.totalBitrate > bestSource.totalBitrate) {
                        bestSource = candidate
                    }
                }
                // Labels are the bitrate in thousands, so an integer totalBitrate of 2500000 reads
                // as 2500 kbps.
                val qualities = mp4Sources.map { Mp4VideoFormat(it.url, "${it.totalBitrate / 1000} kbps", it.totalBitrate) }
                    .sortedWith(DescendingComparator())
                FormatSources(bestSource, qualities, sources.mediaDurationSec, sources.vastUrl, sources.subtitlesUrl)
            }
            ismSources.isNotEmpty() ->
                BaseSources(ismSources[0], sources.mediaDurationSec, sources.vastUrl, sources.subtitlesUrl)
            else -> throw UnsupportedMediaException()
        }
        val adTagUrl = selectedSource.vastUrl
        // Without an ad tag the loader is dropped, so switchPlayer attaches none. getAdsLoader
        // builds a fresh one when ads are requested again.
        if (adTagUrl.isNullOrEmpty()) {
            releaseAdsLoader()
        }
        setupPlayer(selectedSource)
    }

    fun buildMediaItem(media: BaseSources): MediaItem {
        val builder = MediaItem.Builder()
        builder.setUri(Uri.parse(media.videoSource.url))
        var mimeType = media.videoSource.mimeType
        // Source MIME types are mapped to the strings ExoPlayer expects; for example video/mp4
        // becomes application/mp4, and any other type passes through unchanged.
        when (mimeType) {
            "application/vnd.ms-ss" -> mimeType = "application/vnd.ms-sstr+xml"
            "application/x-mpegurl" -> mimeType = "application/x-mpegURL"
            "application/dash+xml" -> mimeType = "application/dash+xml"
            "video/mp4" -> mimeType = "application/mp4"
        }
        builder.setMimeType(mimeType)
        // Ad playback is configured only when the source carries an ad tag that is not empty, as
        // in loadMedia.
        media.vastUrl?.takeUnless { it.isEmpty() }?.let { adTagUrl ->
            builder.setAdsConfiguration(MediaItem.AdsConfiguration.Builder(Uri.parse(adTagUrl)).build())
        }
        // A subtitle URL adds one external TTML track flagged as default.
        media.subtitlesUrl?.let { subtitleUrl ->
            val subtitle = MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitleUrl))
                .setMimeType("application/ttml+xml")
                .setLanguage("Polski")
                .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                .setRoleFlags(0)
                .setLabel("EXTERNAL_SUBS")
                .build()
            builder.setSubtitleConfigurations(ImmutableList.of(subtitle))
        }
        return builder.build()
    }

    /**
     * Every call builds a new ExoPlayer from the shared dependencies, so listeners added to
     * controllerListeners or mediaListeners afterwards reach only the next player.
     */
    fun setupPlayer(videoSource: BaseSources) {
        resolvedSource = videoSource
        releasePlayer()
        val playerBuilder = ExoPlayer.Builder(dependencies.context)
        playerBuilder.setLoadControl(dependencies.loadControl)
        playerBuilder.setBandwidthMeter(dependencies.bandwidthMeter)
        playerBuilder.setTrackSelector(dependencies.trackSelector)
        val dataSourceFactory = dependencies.config.dataSourceFactory
        val extractorsFactory = DefaultExtractorsFactory()
        val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory)
        mediaSourceFactory.setAdViewProvider(adViewHolder)
        // This controller is the ads loader provider, so the factory calls getAdsLoader for each
        // media item that carries an ads configuration.
        mediaSourceFactory.setAdsLoaderProvider(this)
        val drmSessionManagerProvider = DefaultDrmSessionManagerProvider()
        drmSessionManagerProvider.setDrmHttpDataSourceFactory(dependencies.config.drmHttpDataSourceFactory)
        mediaSourceFactory.setDrmSessionManagerProvider(drmSessionManagerProvider)
        playerBuilder.setMediaSourceFactory(mediaSourceFactory)
        playerBuilder.setSeekBackIncrementMs(dependencies.config.seekBackMs)
        playerBuilder.setSeekForwardIncrementMs(dependencies.config.seekForwardMs)
        val player = playerBuilder.build()
        // External listeners are registered before the controller's own track and analytics
        // listeners.
        for (listener in controllerListeners) {
            player.addListener(listener)
        }
        for (listener in mediaListeners) {
            player.addAnalyticsListener(listener)
        }
        // Passing true lets ExoPlayer handle audio focus using these attributes.
        player.setAudioAttributes(audioAttributes, true)
        player.addListener(playerListener)
        player.addAnalyticsListener(analyticsListener)
        this.exoPlayer = player
        // The cast player is created at most once and kept across setupPlayer calls. When
        // CastContext cannot be obtained, the exception is swallowed, only local playback is used,
        // and a later setupPlayer tries again.
        if (castPlayer == null) {
            val castContext = try {
                CastContext.getSharedInstance(context)
            } catch (e: Exception) {
                null
            }
            castPlayer = if (castContext != null) {
                ChromecastPlayer(castContext).also { it.playWhenReady = true }
            } else {
                null
            }
        }
        // There is one subscription per player, and the old one is cancelled before it is
        // replaced.
        subscription?.cancel()
        val job = Job()
        // The main dispatcher makes work launched in this scope run on the main thread.
        val coroutineContext = job + Dispatchers.Main
        subscription = CoroutineScope(coroutineContext)
        val defaultCastPlayer = castPlayer
        if (defaultCastPlayer != null) {
            // Registering here lets onCastSessionAvailable and onCastSessionUnavailable drive
            // switchPlayer.
            defaultCastPlayer.setSessionAvailabilityListener(this)
        }
        // A cast player with a remote media client counts as a connected session, so a load made
        // while casting goes straight to the receiver.
        val activePlayer: Player? =
            if (defaultCastPlayer != null && defaultCastPlayer.remoteMediaClient != null) defaultCastPlayer else exoPlayer
        // A cast player that is already current is switched to again, so the new media reaches
        // the receiver.
        if (activePlayer === currentPlayer) currentPlayer = null
        switchPlayer(activePlayer)
    }

    /**
     * With no loader this only leaves adsLoader null; the next ad request builds a new loader.
     */
    fun releaseAdsLoader() {
        val loader = adsLoader
        if (loader != null) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Releasing AdsLoader")
            }
            loader.release()
        }
        adsLoader = null
    }

    /**
     * Listeners hear onPlayerReleased before release, while the player can still be queried.
     */
    fun releasePlayer() {
        subscription?.cancel()
        subscription = null
        val player = exoPlayer
        if (player != null) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Releasing player")
            }
            val tracker = progressTracker
            if (tracker != null) {
                tracker.stop()
            }
            for (listener in controllerListeners) {
                listener.onPlayerReleased()
            }
            player.release()
        }
        // exoPlayer is still set here, so currentPlayer is cleared only when the local player was
        // active; a cast player stays current.
        if (currentPlayer === exoPlayer) {
            currentPlayer = null
        }
        exoPlayer = null
    }

    /**
     * With a local player and a resolved source, the item is rebuilt and prepared on that same
     * player, and false keeps the current position. Otherwise the last request is loaded again
     * with default options, which can throw just as loadMedia does.
     */
    fun reload() {
        val player = exoPlayer
        if (player != null) {
            val videoSource = resolvedSource
            val mediaItem = videoSource?.let { buildMediaItem(it) }
            if (mediaItem != null) {
                player.setMediaItems(Collections.singletonList(mediaItem), false)
                player.prepare()
                return
            }
        }
        loadRequest?.let { loadMedia(it, LoadOptions.DEFAULT) }
    }

    fun saveState() {
        // The snapshot is used once by the next switch to the local player that does not come from
        // casting, which restores the item, position and play state.
        getCurrentState()?.let { lastState = it }
    }

    /**
     * Nothing happens for null or for the player that is already current. Position and
     * playWhenReady start from loadOptions and are then replaced by whatever the previous player
     * or lastState hands over.
     */
    fun switchPlayer(player: Player?) {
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
            // Moving to cast takes the previous player's position unless it ended, then stops and
            // empties that player so only the receiver plays.
            if (player === castPlayerRef) {
                if (previousPlayer != null) {
                    if (previousPlayer.playbackState != Player.STATE_ENDED) {
                        position = previousPlayer.currentPosition
                    }
                    previousPlayer.stop()
                    previousPlayer.clearMediaItems()
                }
                // Any negative position becomes -1 before it is sent to the receiver as the start
                // time.
                if (position < 0L) {
                    position = -1L
                }
                val source = resolvedSource
                if (source != null) {
                    val request = loadRequest
                    val mediaDescription = request?.mediaDescription ?: MediaDescription()
                    val tokenizerUrl = request?.castTokenizerUrl
                    val timeShiftEnabled = request?.timeShiftEnabled
                    val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
                    val imageUrl = mediaDescription.imageUrl
                    val title = mediaDescription.title
                    val subtitle = mediaDescription.subtitle
                    // An absent subtitle is sent as an empty string, and an image is added only
                    // for a URL that is not empty.
                    metadata.putString(
                        MediaMetadata.KEY_SUBTITLE,
                        if (subtitle.isNullOrEmpty()) "" else subtitle
                    )
                    metadata.putString(MediaMetadata.KEY_TITLE, title)
                    if (!TextUtils.isEmpty(imageUrl)) {
                        val image = WebImage(Uri.parse(imageUrl))
                        metadata.addImage(image)
                    }
                    val castVideoSource = source.videoSource
                    Log.d("stream url ", castVideoSource.url)
                    val jsonData = JSONObject()
                    // customData carries tokenizerUrl and timeshiftEnabled only when the request
                    // has them, so otherwise the receiver gets an empty object.
                    if (!tokenizerUrl.isNullOrEmpty()) {
                        jsonData.put("tokenizerUrl", tokenizerUrl)
                    }
                    if (timeShiftEnabled != null) {
                        jsonData.put("timeshiftEnabled", timeShiftEnabled)
                    }
                    val contentUrl = castVideoSource.url
                    // The builder checks the URL after the previous player was stopped. A source
                    // without a URL therefore ends casting with nothing loaded.
                    val mediaInfoBuilder = MediaInfo.Builder(contentUrl)
                    mediaInfoBuilder.setContentType(castVideoSource.mimeType)
                    mediaInfoBuilder.setMetadata(metadata)
                    if (mediaDescription.isLive) {
                        mediaInfoBuilder.setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                    } else {
                        mediaInfoBuilder.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    }
                    // A null flag counts as false, which leaves the receiver's default HLS segment
                    // format.
                    if (castVideoSource.castShouldUseFMP4 == true) {
                        mediaInfoBuilder.setHlsVideoSegmentFormat("fmp4")
                    }
                    val subtitlesUrl = source.subtitlesUrl
                    // A subtitles URL that is not empty becomes one TTML text track with id 1.
                    if (subtitlesUrl != null && subtitlesUrl.length > 0) {
                        val trackList = ArrayList<MediaTrack>()
                        trackList.add(
                            MediaTrack.Builder(1L, MediaTrack.TYPE_TEXT)
                                .setContentId(subtitlesUrl)
                                .setContentType("application/ttml+xml")
                                .setLanguage("pl")
                                .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                                .build()
                        )
                        mediaInfoBuilder.setMediaTracks(trackList)
                    }
                    mediaInfoBuilder.setCustomData(jsonData)
                    val mediaInfo = mediaInfoBuilder.build()
                    val remoteMediaClient = castPlayer?.remoteMediaClient
                    // Without a remote media client nothing is loaded, yet the cast player still
                    // becomes current below.
                    if (remoteMediaClient != null) {
                        val startPosition = if (position != C.TIME_UNSET) position else -1L
                        // Autoplay is always true here, whatever loadOptions.autoPlay says.
                        val loadRequestData = MediaLoadRequestData.Builder()
                            .setMediaInfo(mediaInfo)
                            .setAutoplay(true)
                            .setCurrentTime(startPosition)
                            .setPlaybackRate(1.0)
                            .build()
                        remoteMediaClient.load(loadRequestData)
                    }
                }
            } else if (player === exoPlayer) {
                // -1 means no item index is known, so the seek stays within the single item.
                var windowIndex = -1
                // Coming from cast, the cast position, play state and item index carry over.
                if (previousPlayer != null && previousPlayer === castPlayerRef) {
                    val cast = previousPlayer as ChromecastPlayer
                    // An ended cast player hands over nothing, so the loadOptions values stay
                    // in effect.
                    if (cast.playbackState != Player.STATE_ENDED) {
                        position = cast.currentPosition
                        playWhenReady = cast.playWhenReady
                        windowIndex = cast.currentMediaItemIndex
                    }
                } else {
                    // Otherwise a saved lastState is applied once and then cleared, and its
                    // position is used only with a known item index. For example, lastState(2,
                    // 30000, false) seeks to item 2 at 30000 ms and stays paused.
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
                // The previous player is emptied so it does not keep playing alongside the local
                // one.
                if (previousPlayer != null) {
                    previousPlayer.stop()
                    previousPlayer.clearMediaItems()
                }
                val source = resolvedSource
                // With no resolved source, the local player still becomes current but has no
                // media.
                if (source != null) {
                    val mediaItem = buildMediaItem(source)
                    val exo = player as ExoPlayer
                    exo.playWhenReady = playWhenReady
                    exo.setMediaItem(mediaItem)
                    // The ads loader is attached only when an ad tag kept it alive. It requires both
                    // the caller and the player to be on the main looper.
                    val loader = adsLoader
                    if (loader != null) {
                        loader.setPlayer(player)
                    }
                    // A known index seeks to that item and position; otherwise the position
                    // applies to the current item.
                    if (windowIndex != -1) {
                        exo.seekTo(windowIndex, position)
                    } else {
                        exo.seekTo(position)
                    }
                    exo.prepare()
                }
            }
            // This is set even when no media was loaded, so a repeat call with the same player
            // does nothing.
            currentPlayer = player
        }
    }

    /**
     * The ad container is taken from any parent first because a view can have only one parent.
     * Passing null detaches the old view and leaves the container unattached.
     */
    fun setPlayerView(playerView: PlayerView?) {
        this.playerView?.player = null
        val holder = adViewHolder
        val parent = holder.adContainer.parent as ViewGroup?
        parent?.removeView(holder.adContainer)
        if (playerView != null) {
            // The view shows currentPlayer, which may be the cast player, and switchPlayer updates
            // it afterwards.
            playerView.player = currentPlayer
            val adViewGroup = playerView.adViewGroup
            // The ad container fills the ad view group.
            adViewGroup.addView(
                adViewHolder.adContainer,
                FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            )
        }
        this.playerView = playerView
    }

    /**
     * Chooses adSettings during an ad and normalSettings otherwise, and writes only when they
     * differ. It touches only the local player, so it has to be called again whenever the ad state
     * or either setting changes.
     */
    fun applyPlaybackSettings() {
        val player = exoPlayer
        if (player != null) {
            if (player.isPlayingAd) {
                if (player.playbackParameters != adSettings) {
                    player.playbackParameters = adSettings
                }
            } else if (player.playbackParameters != normalSettings) {
                player.playbackParameters = normalSettings
            }
        }
    }

    /**
     * Starts playback on the current player, if there is one.
     */
    fun start() {
        currentPlayer?.play()
    }

    fun cancelLoad() {
        // Only the quality selection is cleared; loadMedia clears audio and subtitles itself.
        selectedQuality.value = null
    }

    /**
     * Listener for player events.
     */
    interface PlaybackControlListener : Player.Listener {
        /**
         * The defaults are empty, so implementers override only what they need; as a
         * Player.Listener it is added to each new ExoPlayer.
         */
        fun onPlayerReleased() {}
        fun onCastUnavailable() {}
        fun onCastAvailable() {}
    }

    companion object {
        const val TAG: String = "PLAYER_PlaybackControl"

        @JvmStatic
        fun syncAdsView(controller: PlaybackController) {
            // Shows the ad container during an ad and removes it from layout with View.GONE
            // otherwise; with no local player the visibility is left unchanged.
            val player = controller.exoPlayer
            if (player != null) {
                val message = "syncAdsView: isPlayingAd - " + player.isPlayingAd
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, message)
                }
                if (player.isPlayingAd) {
                    controller.adViewHolder.adContainer.visibility = View.VISIBLE
                } else {
                    controller.adViewHolder.adContainer.visibility = View.GONE
                }
            }
        }
    }
}

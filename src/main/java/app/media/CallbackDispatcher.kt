package app.media

import android.net.ConnectivityManager
import android.net.Uri
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.recyclerview.widget.DiffUtil
import categories.CategoriesFragment
import ui.category.CategoryFragment
import com.google.android.exoplayer2.d_2
import com.google.android.exoplayer2.m_2
import com.google.android.exoplayer2.n
import com.google.android.exoplayer2.v_2
import com.google.android.exoplayer2.w
import com.google.firebase.encoders.EncodingException
import connector.ConnectorProxy
import deferred.DeferredValue
import deferred.PendingValue
import deferred.ValueHandler
import extractor.ExtractorProvider
import extractor.StreamExtractor
import feed.FeedDiffCallback
import feed.FeedFragment
import items.ItemsFragment
import listing.LoadState
import app.data.resource.Resource
import loading.Status
import logging.TransportLog
import player.VideoPlayer
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.data.pojo.MediaElement
import pl.zalsavan.polandin.ui.MainActivity
import pl.zalsavan.polandin.utils.FragmentViewBindingDelegate
import pl.zalsavan.polandin.utils.`FragmentViewBindingDelegate$1$onCreate$1$1`
import responses.ParsedResponse
import responses.ResponseParser
import retry.RetryableCall
import scheduling.WorkScheduler
import subtitle.SubtitleDecoders
import subtitle.SubtitleTrackExtractor
import sync.SyncGuard
import tasks.PendingResult
import transport.HttpTransportBackend
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.Collections
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * Shared callback for several owners; [kind] selects the behaviour applied to [target].
 */
class CallbackDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) :
    Observer<Any?>,
    SyncGuard.Section<Any?>,
    m_2.e_2<Any?>,
    PendingResult.ResultListener<Any?>,
    ExtractorProvider,
    DeferredValue<Any?>,
    RetryableCall<Any?, Any?> {

    /**
     * Starts an update only when the info's a is 2 and a(c_2.c()) returns non-null; any other
     * result is ignored.
     */
    override fun onResult(result: Any?) {
        val activity = target as MainActivity
        val info = result as com.google.android.play.core.appupdate.a_2
        if (info.a == 2 && info.a(com.google.android.play.core.appupdate.c_2.c()) != null) {
            activity.updateHelper.startUpdate(info, activity)
        }
    }

    /**
     * The branch depends on kind: 3 passes the target list to r, 7 passes player.i0() with 3 to
     * f0, and any other kind passes the target as v_2 to m0.
     */
    override fun b(listener: Any?) {
        when (kind) {
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val entries = target as List<Nothing>
                (listener as w.c_2).r(entries)
            }
            7 -> {
                val player: d_2 = target as VideoPlayer
                val playerListener = listener as w.c_2
                playerListener.f0(player.i0(), 3)
            }
            else -> {
                val item = target as v_2
                val playerListener = listener as w.c_2
                playerListener.m0(item)
            }
        }
    }

    /**
     * The branch depends on kind: 0 to 4 update a specific fragment, and any other kind treats the
     * value as a LifecycleOwner for a binding delegate.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as CategoryMediaFragment
                val state = value as LoadState?
                fragment.adapter.setNetworkState(state)
            }
            1 -> {
                val fragment = target as ItemsFragment
                @Suppress("UNCHECKED_CAST")
                val items = value as PagedList<MediaElement>?
                fragment.itemsAdapter.submitList(items)
            }
            2 -> {
                val fragment = target as CategoriesFragment
                val resource = value as Resource<*>?
                when (resource?.status) {
                    Status.LOADING -> {
                        // Progress is shown only while a network is connected or connecting.
                        // Offline, the error view is shown instead.
                        val connectivityManager =
                            fragment.requireActivity().getSystemService("connectivity") as ConnectivityManager
                        val activeNetworkInfo = connectivityManager.activeNetworkInfo
                        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting) {
                            fragment.showError(false)
                            fragment.showProgress(true)
                        } else {
                            fragment.showError(true)
                        }
                    }
                    Status.SUCCESS -> {
                        fragment.showError(false)
                        fragment.showProgress(false)
                        @Suppress("UNCHECKED_CAST")
                        val categories = resource?.data as List<Nothing>?
                        if (categories != null) {
                            // Categories must be set before the tabs are built, because each tab
                            // title comes from pagerAdapter.pageTitle(i).
                            fragment.pagerAdapter.setCategories(categories)
                        }
                        // Give every tab a custom text view with the page title
                        val tabCount = fragment.binding.tabs.tabCount
                        for (i in 0 until tabCount) {
                            val tab = fragment.binding.tabs.getTabAt(i)
                            if (tab != null) {
                                val pagerAdapter = fragment.pagerAdapter
                                val typeface = ResourcesCompat.getFont(pagerAdapter.context, R.font.roboto_light)
                                // Inflating with a null parent gives a standalone view that is
                                // then attached as the tab's custom view.
                                val view = LayoutInflater.from(pagerAdapter.context).inflate(R.layout.i_tab, null)
                                val textView = view as TextView
                                textView.typeface = typeface
                                textView.text = pagerAdapter.pageTitle(i)
                                tab.customView = view
                            }
                        }
                        // This runs as a second pass after every tab has its custom view. Only the
                        // tab at pager.currentItem is marked selected.
                        for (i in 0 until fragment.binding.tabs.tabCount) {
                            val tab = fragment.binding.tabs.getTabAt(i)
                            if (tab != null) {
                                val customView = tab.customView
                                if (customView != null) {
                                    fragment.setTabSelected(
                                        customView as TextView,
                                        fragment.binding.pager.currentItem == i
                                    )
                                }
                            }
                        }
                    }
                    Status.ERROR -> {
                        fragment.showProgress(false)
                        fragment.showError(true)
                    }
                    else -> {}
                }
            }
            3 -> {
                val fragment = target as CategoryFragment
                val state = value as LoadState?
                if (state != null) {
                    // These branches rely on the declaration order of the status enum, so
                    // reordering its constants changes which views show.
                    when (state.status.ordinal) {
                        0 -> {
                            fragment.showContent(false)
                            fragment.showError(false)
                            fragment.showProgress(true)
                        }
                        1 -> {
                            fragment.showProgress(false)
                            fragment.showError(false)
                            fragment.showContent(true)
                        }
                        // Only while a network is connected or connecting does this switch to the
                        // error view. Offline, the views are left as they were.
                        2 -> {
                            val connectivityManager =
                                fragment.requireActivity().getSystemService("connectivity") as ConnectivityManager
                            val activeNetworkInfo = connectivityManager.activeNetworkInfo
                            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting) {
                                fragment.showContent(false)
                                fragment.showProgress(false)
                                fragment.showError(true)
                            }
                        }
                    }
                } else {
                    // A null state only hides progress. Content and error visibility are
                    // unchanged.
                    fragment.showProgress(false)
                }
            }
            4 -> {
                val fragment = target as FeedFragment
                val resource = value as Resource<*>?
                when (resource?.status) {
                    Status.LOADING -> {
                        fragment.showContent(false)
                        fragment.showError(false)
                        fragment.showProgress(true)
                    }
                    Status.SUCCESS -> {
                        fragment.showProgress(false)
                        fragment.showError(false)
                        fragment.showContent(true)
                        @Suppress("UNCHECKED_CAST")
                        val items = resource?.data as List<MediaElement>?
                        if (items != null) {
                            // oldItems is a read-only view over adapter.objects, not a copy. The
                            // diff must be calculated before the list is cleared and refilled, or
                            // both sides would hold the new items.
                            val oldSize = fragment.adapter.itemCount
                            val newSize = items.size
                            val oldItems = Collections.unmodifiableList(fragment.adapter.objects)
                            val adapter = fragment.adapter
                            val callback = FeedDiffCallback(oldItems, items, oldSize, newSize)
                            val diffResult = DiffUtil.calculateDiff(callback)
                            adapter.objects.clear()
                            adapter.objects.addAll(items)
                            // Updates are dispatched after objects holds the new items, so rebinds
                            // read the new data.
                            diffResult.dispatchUpdatesTo(adapter)
                        }
                    }
                    Status.ERROR -> {
                        val context = fragment.activity!!
                        val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager
                        val activeNetworkInfo = connectivityManager.activeNetworkInfo
                        // An error replaces the content only while a network is connected or
                        // connecting. Offline, the current views stay.
                        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting) {
                            fragment.showContent(false)
                            fragment.showProgress(false)
                            fragment.showError(true)
                        }
                    }
                    else -> {}
                }
            }
            else -> {
                // Any kind other than 0 to 4 treats the value as the owner whose lifecycle the
                // delegate observes.
                val delegate = target as FragmentViewBindingDelegate<*>
                val owner = value as LifecycleOwner
                owner.lifecycle.addObserver(`FragmentViewBindingDelegate$1$onCreate$1$1`(owner, delegate))
            }
        }
    }

    /**
     * POSTs the gzip-compressed JSON body. Failures while connecting or writing become a Response
     * instead of an exception: 500 for connection failures, 400 for encoding or other I/O
     * failures.
     */
    @Throws(IOException::class)
    override fun call(input: Any?): Any? {
        val backend = target as HttpTransportBackend
        val request = input as HttpTransportBackend.Request
        TransportLog.info("Making request to: %s", request.url)
        val connection = request.url.openConnection() as HttpURLConnection
        // 30000 ms is a 30 s connect timeout. The read timeout comes from the backend.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed here, so 301, 302 and 307 return their Location to the
        // caller.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.5"))
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.apiKey
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    backend.encoder.encode(request.body, BufferedWriter(OutputStreamWriter(stream)))
                }
            }
        } catch (e: ConnectException) {
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpTransportBackend.Response(500, null, 0L)
        } catch (e: UnknownHostException) {
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpTransportBackend.Response(500, null, 0L)
        } catch (e: EncodingException) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpTransportBackend.Response(400, null, 0L)
        } catch (e: IOException) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpTransportBackend.Response(400, null, 0L)
        }
        val responseCode = connection.responseCode
        TransportLog.info("Status Code: %d", responseCode)
        TransportLog.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        TransportLog.debug(
            "CctTransportBackend",
            "Content-Encoding: %s",
            connection.getHeaderField("Content-Encoding")
        )
        // Any code other than 200 or a redirect returns just the code, with no redirect URL and 0
        // for nextRequestMillis.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return HttpTransportBackend.Response(responseCode, null, 0L)
            }
            connection.inputStream.use { inputStream ->
                val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                stream.use {
                    // Only nextRequestMillis is taken from the parsed response.
                    val nextRequestMillis =
                        (ResponseParser.parse(BufferedReader(InputStreamReader(it))) as ParsedResponse).nextRequestMillis
                    return HttpTransportBackend.Response(responseCode, null, nextRequestMillis)
                }
            }
        }
        // For 301, 302 and 307, the Location header becomes the redirect URL in the response.
        val headerField = connection.getHeaderField("Location")
        return HttpTransportBackend.Response(responseCode, URL(headerField), 0L)
    }

    /**
     * Returns exactly one extractor. It is a subtitle extractor when the standard decoders support
     * the format, otherwise b_2(format).
     */
    override fun createExtractors(): Array<StreamExtractor> {
        val format = target as n
        val decoders = SubtitleDecoders.standard
        return arrayOf<StreamExtractor>(
            if (decoders.supports(format)) {
                SubtitleTrackExtractor(decoders.create(format), format)
            } else {
                com.google.android.exoplayer2.source.d_2.b_2(format)
            }
        )
    }

    override fun whenAvailable(handler: ValueHandler<Any?>) {
        val proxy = target as ConnectorProxy
        // Locking the proxy makes the PendingValue check and the registration one step for any
        // other code that locks the same proxy.
        synchronized(proxy) {
            // Handlers registered before the real value arrives are kept for later
            if (proxy.delegate is PendingValue) {
                proxy.handlers.add(handler)
            }
            // The handler is always passed to the current delegate, even when it is also kept in
            // handlers.
            proxy.delegate.whenAvailable(handler)
        }
    }

    override fun execute(): Any? {
        return (target as WorkScheduler).runPending()
    }

    /**
     * The uri and response headers are ignored. The result matches the no-argument overload.
     */
    override fun createExtractors(uri: Uri, responseHeaders: Map<String, List<String>>): Array<StreamExtractor> {
        return createExtractors()
    }
}

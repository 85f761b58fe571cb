/*
 * Routes values from LiveData streams to one of several fragment handlers, so one Observer class
 * serves many owners. The `kind` fixed at construction picks the branch, and that branch casts
 * both `target` and each incoming value to the types it expects. A caller must pair `kind` with a
 * matching target, or the first delivered value throws ClassCastException. Kinds 0 to 4 drive
 * adapters and progress, error and content views. Any other kind treats `target` as a view-binding
 * delegate whose binding is dropped when the observed lifecycle is destroyed.
 */
package app.media

import android.content.Context
import android.net.ConnectivityManager
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.recyclerview.widget.DiffUtil
import app.main.ReadTabFragment
import ui.category.CategoryFragment
import app.home.ItemDiffCallback
import app.home.HomePageFragment
import ui.live.LiveTransmissionFragment
import paging.LoadState
import app.data.resource.Resource
import app.data.resource.Status
import pl.zalsavan.polandin.R
import pl.zalsavan.polandin.data.pojo.MediaCategory
import pl.zalsavan.polandin.data.pojo.MediaElement
import pl.zalsavan.polandin.utils.FragmentViewBindingDelegate
import java.util.Collections

/**
 * Shared callback for several owners; [kind] selects the behaviour applied to [target].
 */
class CallbackDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) :
    Observer<Any?> {

    /**
     * Runs once per emission. Each branch decides for itself what a null value does, from nothing
     * at all to hiding progress.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            // CategoryMediaFragment registers its load-more state with kind 0, and the state goes
            // straight to the adapter.
            0 -> {
                val fragment = target as CategoryMediaFragment
                val state = value as LoadState?
                fragment.adapter.setNetworkState(state)
            }
            // Hands each new paged list to the fragment's items adapter as it is.
            1 -> {
                val fragment = target as LiveTransmissionFragment
                @Suppress("UNCHECKED_CAST")
                val items = value as PagedList<MediaElement>?
                fragment.itemsAdapter.submitList(items)
            }
            // A null resource has a null status, so it falls into the empty else branch and the
            // views stay as they are.
            2 -> {
                val fragment = target as ReadTabFragment
                val resource = value as Resource<*>?
                when (resource?.status) {
                    Status.LOADING -> {
                        // While loading, the reported connectivity decides what is shown:
                        // connected shows progress, offline shows the error. In the offline case
                        // the progress view is not touched.
                        val connectivityManager =
                            fragment.requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val activeNetworkInfo = connectivityManager.activeNetworkInfo
                        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting) {
                            fragment.showError(false)
                            fragment.showProgress(true)
                        } else {
                            fragment.showError(true)
                        }
                    }
                    // Success hides both progress and error before the tabs are rebuilt.
                    Status.SUCCESS -> {
                        fragment.showError(false)
                        fragment.showProgress(false)
                        @Suppress("UNCHECKED_CAST")
                        val categories = resource?.data as List<MediaCategory>?
                        if (categories != null) {
                            // Categories must be set before the tabs are built, because each tab
                            // title comes from pagerAdapter.getPageTitle(i).
                            fragment.pagerAdapter.setCategories(categories)
                        }
                        // Give every tab a custom text view with the page title
                        val tabCount = fragment.binding.tabs.tabCount
                        // Every existing tab gets a fresh custom view on each success, replacing
                        // any view set by an earlier emission.
                        for (i in 0 until tabCount) {
                            val tab = fragment.binding.tabs.getTabAt(i)
                            if (tab != null) {
                                val pagerAdapter = fragment.pagerAdapter
                                val typeface = ResourcesCompat.getFont(pagerAdapter.context, R.font.roboto_light)
                                // Inflated with a null root, so the layout gets no parent layout
                                // params. Its root must be a TextView for the cast below.
                                val view = LayoutInflater.from(pagerAdapter.context).inflate(R.layout.i_tab, null)
                                val textView = view as TextView
                                textView.typeface = typeface
                                textView.text = pagerAdapter.getPageTitle(i)
                                tab.customView = view
                            }
                        }
                        // Runs only after every tab has its custom view. Only the tab at the
                        // pager's current item is marked selected: with 4 tabs and currentItem 2,
                        // only i = 2 gets true.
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
                    // Error clears progress whatever the connectivity is.
                    Status.ERROR -> {
                        fragment.showProgress(false)
                        fragment.showError(true)
                    }
                    else -> {}
                }
            }
            // A null state only hides progress. Content and error keep their previous visibility.
            3 -> {
                val fragment = target as CategoryFragment
                val state = value as LoadState?
                if (state != null) {
                    when (state.status) {
                        paging.Status.RUNNING -> {
                            fragment.showContent(false)
                            fragment.showError(false)
                            fragment.showProgress(true)
                        }
                        paging.Status.SUCCESS -> {
                            fragment.showProgress(false)
                            fragment.showError(false)
                            fragment.showContent(true)
                        }
                        // The error is shown only when a network is reported connected or
                        // connecting. Offline, the views keep whatever RUNNING last set, including
                        // visible progress.
                        paging.Status.FAILED -> {
                            val connectivityManager =
                                fragment.requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                            val activeNetworkInfo = connectivityManager.activeNetworkInfo
                            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting) {
                                fragment.showContent(false)
                                fragment.showProgress(false)
                                fragment.showError(true)
                            }
                        }
                    }
                } else {
                    fragment.showProgress(false)
                }
            }
            // Same load, success and error flow as kind 3, but driven by a Resource, with success
            // also diffing the adapter's list.
            4 -> {
                val fragment = target as HomePageFragment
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
                            // The unmodifiable list is a view of adapter.items, not a copy. The
                            // diff must therefore be calculated before clear() below, or it would
                            // see an empty old list. For example, 3 old items and 5 new ones reach
                            // the callback as sizes 3 and 5.
                            val oldSize = fragment.adapter.itemCount
                            val newSize = items.size
                            val oldItems = Collections.unmodifiableList(fragment.adapter.items)
                            val adapter = fragment.adapter
                            val callback = ItemDiffCallback(oldItems, items, oldSize, newSize)
                            // Runs synchronously on the thread delivering the LiveData value.
                            val diffResult = DiffUtil.calculateDiff(callback)
                            // The contents are swapped before the dispatch, so the adapter already
                            // reports the new items when the change notifications arrive.
                            adapter.items.clear()
                            adapter.items.addAll(items)
                            diffResult.dispatchUpdatesTo(adapter)
                        }
                    }
                    // As in kind 3, an error while offline leaves the views unchanged.
                    Status.ERROR -> {
                        val context = fragment.activity!!
                        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val activeNetworkInfo = connectivityManager.activeNetworkInfo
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
                // Any kind outside 0 to 4 lands here, negative values included. Each non-null
                // owner value adds another lifecycle observer, which nulls the delegate's binding
                // on ON_DESTROY.
                val delegate = target as FragmentViewBindingDelegate<*>
                // The value is null once the view is destroyed: there is no owner to observe then.
                val owner = value as LifecycleOwner?
                owner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        delegate.binding = null
                    }
                })
            }
        }
    }
}

/*
 * Adapts one stored target to four callback roles, and each method casts target to the type it
 * needs, so calling a method whose cast does not match the target throws ClassCastException.
 * onSuccess reads two analytics flags from a Bundle and, if either is set, builds one
 * transport-backed PersistedLog that both the session path and the feature-usage path share. then
 * turns a failed app set ID task into a retry, a clearer failure or the original task, depending
 * on the status code. resolveResources and getClient wrap the target. Besides target, the shared
 * state is the FeatureUsageTracker singleton and the package-scoped preferences file.
 */
package app.cast.analytics

import adapter.ResourceConverter
import adapter.TransportBridge
import analytics.FeatureSource
import analytics.FeatureUsageTracker
import analytics.PersistedLog
import android.content.res.Resources
import android.os.Bundle
import android.util.SparseArray
import apicall.ApiCall
import appset.AppSetIdFetcher
import castapi.CastClient
import com.google.android.gms.common.api.ApiException
import com.google.android.play.core.assetpacks.d2_2
import com.google.android.play.core.assetpacks.k0_2
import destination.UploadDestination
import dictionary.DictionaryReader
import drawable.LazyDrawableResources
import features.CastFeatures
import launcher.AnalyticsHost
import options.DecodeOptions
import payload.PayloadEncoding
import provider.InstanceProvider
import resource.ResourceHandle
import runtime.TransportHub
import tasks.PendingTask
import tasks.SuccessListener
import tasks.TaskContinuation
import tasks.TaskResults
import transform.PayloadTransformer

class CastAnalyticsCallback(
    var target: Any?
) : ResourceConverter, SuccessListener, TaskContinuation, InstanceProvider {

    /**
     * Stores Resources, the type that resolveResources casts to.
     */
    constructor(resources: Resources) : this(resources as Any)
    /**
     * None of the four overrides casts target to SparseArray.
     */
    constructor() : this(SparseArray<Any>())

    // Sets up session and feature usage analytics as enabled by the flags in the received bundle.
    override fun onSuccess(o: Any?) = (target as AnalyticsHost).let { castContext ->
        val extras: Bundle = o as Bundle
        // Bundle.getBoolean returns false for a missing key, so a bundle without these flags turns
        // both features off.
        val startCastSession =
            extras.getBoolean("com.google.android.gms.cast.FLAG_CLIENT_SESSION_ANALYTICS_ENABLED")
        val collectFeatureUsage =
            extras.getBoolean("com.google.android.gms.cast.FLAG_CLIENT_FEATURE_USAGE_ANALYTICS_ENABLED")
        // When both flags are false, the transport hub and the preferences are never touched.
        if (startCastSession || collectFeatureUsage) {
            val packageName = castContext.context.packageName
            // The name is scoped by package, e.g. "com.example.app" gives
            // "com.example.app.client_cast_analytics_data".
            val dataPrefsName = "$packageName.client_cast_analytics_data"
            // Must run before TransportHub.getInstance on the next line.
            TransportHub.initialize(castContext.context)
            val transportFactory = TransportHub.getInstance().newFactory(UploadDestination.INSTANCE)
            val transport = transportFactory.getTransport(
                "CAST_SENDER_SDK",
                PayloadEncoding("proto"),
                PayloadTransformer.INSTANCE
            )
            // getLong yields 0 when the flag is absent.
            val firelogUploadMode = extras.getLong("com.google.android.gms.cast.FLAG_FIRELOG_UPLOAD_MODE")
            val sharedPreferences =
                castContext.context.applicationContext.getSharedPreferences(dataPrefsName, 0)
            val logger = PersistedLog(sharedPreferences, transport, firelogUploadMode)
            if (startCastSession) {
                val client = CastClient(castContext.context)
                val dictionaryKeys = arrayOf(
                    "com.google.android.gms.cast.DICTIONARY_CAST_STATUS_CODES_TO_APP_SESSION_ERROR",
                    "com.google.android.gms.cast.DICTIONARY_CAST_STATUS_CODES_TO_APP_SESSION_CHANGE_REASON"
                )
                // Builds a read call that fetches both status-code dictionaries in one request.
                val builder = ApiCall.Builder<Any, Any>()
                builder.runner = DictionaryReader(client, dictionaryKeys, null)
                builder.features = arrayOf(CastFeatures.DICTIONARY)
                builder.autoResolve = false
                builder.methodKey = 8426
                // Only success is handled. TransportBridge gets the host, the logger and the same
                // preferences that the tracker below uses.
                client.doRead(builder.build()).addSuccessListener(
                    TransportBridge(
                        castContext,
                        logger,
                        sharedPreferences
                    )
                )
            }
            if (collectFeatureUsage) {
                // Locking on the class means concurrent callbacks create at most one tracker;
                // later callbacks keep the first tracker and its logger.
                synchronized(FeatureUsageTracker::class.java) {
                    if (FeatureUsageTracker.instance == null) {
                        FeatureUsageTracker.instance =
                            FeatureUsageTracker(sharedPreferences, logger, packageName)
                    }
                }
                // Runs on every callback with the flag set, including the one that created the
                // tracker.
                FeatureUsageTracker.record(FeatureSource.CAST_CONTEXT)
            }
        }
    }

    override fun getClient(): Any {
        return k0_2((target as d2_2).a())
    }

    // Falls back to the app set ID client for recoverable API errors and turns
    // internal errors and timeouts into failed tasks.
    override fun then(task: PendingTask): Any = (target as AppSetIdFetcher).let { helper ->
        if (task.isSuccessful() || task.isCanceled()) {
            // Successful and cancelled tasks pass through unchanged, so only real failures are
            // inspected.
            task
        } else {
            when (val ex = task.getException()) {
                is ApiException -> {
                    // The status code nested in the ApiException selects the outcome.
                    when (ex.a.c) {
                        // For these codes the failure is replaced by the task from
                        // helper.client.requestInfo, so the caller receives the retry's result.
                        43001, 43002, 43003, 17 -> {
                            helper.client.requestInfo()
                        }
                        // Code 43000 becomes a failed task with a readable internal-error message
                        // instead of the raw ApiException.
                        43000 -> {
                            TaskResults.forException(
                                Exception(
                                    "Failed to get app set ID due to an internal error." +
                                            " Please try again later."
                                )
                            )
                        }
                        // Code 15 is reported as a timeout; any other code, or a non-ApiException
                        // failure, returns the original task.
                        15 -> {
                            TaskResults.forException(
                                Exception(
                                    "The operation to get app set ID timed out." +
                                            " Please try again later."
                                )
                            )
                        }
                        else -> task
                    }
                }
                else -> task
            }
        }
    }

    override fun resolveResources(resource: ResourceHandle, options: DecodeOptions): ResourceHandle {
        // options is ignored; only the Resources target and the handle are used.
        return LazyDrawableResources.obtain(target as Resources, resource)
    }
}

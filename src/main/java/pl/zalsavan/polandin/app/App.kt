/*
 * Application entry point that logs a startup line, attaches the injected AppLifecycleObserver to
 * the process-wide lifecycle and registers the application with the injected registrar.
 */
package pl.zalsavan.polandin.app

import androidx.lifecycle.ProcessLifecycleOwner

import app.log.Logger

import app.di.AppLifecycleRegistrar
import app.di.BaseApplication

import javax.inject.Inject

class App : BaseApplication() {

    @Inject
    lateinit var appLifecycleObserver: AppLifecycleObserver

    @Inject
    lateinit var lifecycleRegistrar: AppLifecycleRegistrar

    override fun onCreate() {
        // The lateinit fields are read only after this call, and reading one before it is set
        // throws UninitializedPropertyAccessException.
        super.onCreate()
        Logger.i("<-- APPLICATION POLAND IN STARTS --->")
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)
        lifecycleRegistrar.register(this)
    }
}

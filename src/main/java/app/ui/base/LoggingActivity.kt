/*
 * Logs onCreate, onStart, onResume, onPause, onStop and onDestroy with the runtime class name. In
 * onCreate it also builds the dependency components by hand and injects the activity before the
 * framework's onCreate runs. The application context supplies the application component, from
 * which a retained component and then the activity component are built, in that order. onStart,
 * onPause and onStop are final, so subclasses can hook only onCreate, onResume and onDestroy, and
 * an onCreate override must call super to keep the injection.
 */
package app.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.di.ActivityComponentBase
import app.di.ActivityRetainedComponentBase
import app.di.ApplicationComponentBase
import app.log.Logger
import dagger.hilt.internal.GeneratedComponentManager
import pl.zalsavan.polandin.ui.MainActivity

abstract class LoggingActivity : AppCompatActivity() {

    /**
     * Built before super.onCreate, so the fragments restored there find it on attach.
     */
    lateinit var activityComponent: ActivityComponentBase

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.forest.log("${this.javaClass.simpleName} onCreate()")
        // The application context must implement GeneratedComponentManager; any other type fails
        // here with a ClassCastException before super.onCreate is reached.
        val application = applicationContext as GeneratedComponentManager<*>
        // A new retained component is built on each onCreate call rather than reused from an
        // earlier instance.
        val retainedComponent = (application.generatedComponent() as ApplicationComponentBase)
            .activityRetainedComponentBuilder().build() as ActivityRetainedComponentBase
        activityComponent = retainedComponent.activityComponentBuilder().activity(this).build() as ActivityComponentBase
        // The cast requires this activity to be the MainActivity, the only one the app has.
        activityComponent.injectMainActivity(this as MainActivity)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        Logger.forest.log("${this.javaClass.simpleName} onResume()")
        super.onResume()
    }

    override fun onDestroy() {
        Logger.forest.log("${this.javaClass.simpleName} onDestroy()")
        super.onDestroy()
    }

    final override fun onStart() {
        Logger.forest.log("${this.javaClass.simpleName} onStart()")
        super.onStart()
    }

    final override fun onPause() {
        Logger.forest.log("${this.javaClass.simpleName} onPause()")
        super.onPause()
    }

    final override fun onStop() {
        Logger.forest.log("${this.javaClass.simpleName} onStop()")
        super.onStop()
    }
}

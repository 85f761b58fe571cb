/*
 * Logs fragment lifecycle callbacks with the runtime class name, writing each log line before any
 * superclass call. onActivityCreated, onDestroy and onStop are final, so their logging cannot be
 * bypassed; the others stay open and lose their log line if a subclass overrides them without
 * calling super.
 */
package app.ui.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.log.Logger

abstract class LoggingFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.forest.log("${this.javaClass.simpleName} onCreate()")
        super.onCreate(savedInstanceState)
    }

    /**
     * Only logs and makes no superclass call, so a subclass override replaces this log line unless
     * it calls super.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.forest.log("${this.javaClass.simpleName} onViewCreated()")
    }

    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        Logger.forest.log("${this.javaClass.simpleName} onActivityCreated()")
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroyView() {
        Logger.forest.log("${this.javaClass.simpleName} onDestroyView()")
        super.onDestroyView()
    }

    override fun onResume() {
        Logger.forest.log("${this.javaClass.simpleName} onResume()")
        super.onResume()
    }

    final override fun onDestroy() {
        Logger.forest.log("${this.javaClass.simpleName} onDestroy()")
        super.onDestroy()
    }

    override fun onStart() {
        Logger.forest.log("${this.javaClass.simpleName} onStart()")
        super.onStart()
    }

    override fun onPause() {
        Logger.forest.log("${this.javaClass.simpleName} onPause()")
        super.onPause()
    }

    final override fun onStop() {
        Logger.forest.log("${this.javaClass.simpleName} onStop()")
        super.onStop()
    }
}

package app.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.log.Logger

/**
 * Each callback logs before calling super, so the entry appears even if the superclass throws.
 * onStart, onPause and onStop are final and always log.
 */
abstract class LoggingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.forest.log("${this.javaClass.simpleName} onCreate()")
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

package app.ui.view

import android.view.View

/**
 * Base class for objects which provide a view.
 */
abstract class ViewProvider {

    /**
     * Abstract, so each subclass supplies its own view instance.
     */
    abstract val view: View
}

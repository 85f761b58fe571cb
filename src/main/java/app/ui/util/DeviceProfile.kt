/*
 * Reads the is_smartphone flag from resources, so the result follows resource qualifiers.
 */
package app.ui.util

import android.app.Application
import android.content.res.Resources
import pl.zalsavan.polandin.R

class DeviceProfile(application: Application) {

    val resources: Resources = application.resources

    fun isSmartphone() = resources.getBoolean(R.bool.is_smartphone)
}

/*
 * Holds one SharedPreferences reference, which must be assigned before any read or access throws.
 */
package settings.prefs

import android.content.SharedPreferences

class PrefsHolder {
    lateinit var sharedPreferences: SharedPreferences
}

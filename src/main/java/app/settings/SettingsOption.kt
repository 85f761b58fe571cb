/*
 * A SettingsOption's identity is its id alone, so title and summary never affect equality or
 * hashing.
 */
package app.settings

class SettingsOption(val id: Long, val title: String) {
    var summary: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SettingsOption) {
            return false
        }
        return this.id == other.id
    }

    override fun hashCode(): Int {
        // Folds the 64-bit id into 32 bits, consistent with id-only equals.
        return (id xor (id ushr 32)).toInt()
    }
}

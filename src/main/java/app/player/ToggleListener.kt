/*
 * Single-method callback reporting a boolean toggle, implementable by a lambda.
 */
package app.player

fun interface ToggleListener {
    fun onToggled(value: Boolean)
}

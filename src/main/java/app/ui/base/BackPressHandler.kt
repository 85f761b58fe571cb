/*
 * Declares one callback, handleBackPress, which reports its outcome as a Boolean.
 */
package app.ui.base

interface BackPressHandler {
    fun handleBackPress(): Boolean
}

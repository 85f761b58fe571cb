/*
 * Selects between the REGULAR and LIVE time styles that PlayerControlsConfig holds.
 */
package app.player.controls

enum class TimeStyle {
    REGULAR, LIVE
}

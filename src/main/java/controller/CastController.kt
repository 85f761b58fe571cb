package controller

/**
 * Handles the player's cast buttons.
 */
interface CastController {
    fun onCastClick()
    fun onCastSettingsClick()
}

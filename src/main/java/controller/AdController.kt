package controller

/**
 * Handles the player's force-ad button.
 */
interface AdController {
    fun onForceAdClick()
}

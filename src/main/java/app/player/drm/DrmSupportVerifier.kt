package app.player.drm

/**
 * Handed to PlaybackController by the view models that build it; the controller keeps it as given.
 */
class DrmSupportVerifier

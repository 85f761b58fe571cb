/*
 * Exceptions the playback controller raises for a source it cannot load, each subclass with a
 * fixed message.
 */
package pl.zalsavan.player.playback.controller.exception

/**
 * A source the controller cannot load.
 */
open class ControllerException(message: String? = null) : Exception(message)

class EmptySourcesException : ControllerException("No video sources")

class UnsupportedMediaException : ControllerException("No supported video source")

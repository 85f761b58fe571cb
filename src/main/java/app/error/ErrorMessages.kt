package app.error

import ce.x_2

/**
 * Turns a throwable or a response into a message string.
 */
interface ErrorMessages {

    fun getErrorMessage(throwable: Throwable): String

    fun getDefaultMessage(): String

    fun getResponseMessage(response: x_2<*>): String
}

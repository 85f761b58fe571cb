/*
 * Turns throwables and retrofit responses into user-facing error text.
 */
package app.error

import retrofit2.Response

interface ErrorMessages {

    fun getErrorMessage(throwable: Throwable): String

    fun getDefaultMessage(): String

    fun getResponseMessage(response: Response<*>): String
}

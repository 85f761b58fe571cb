/*
 * Holds a status, an optional message, optional data and a mutable error code.
 */
package app.data.resource

data class Resource<out T>(
    val status: Status,
    val message: String?,
    val data: T?,
    var errorCode: Int?
) {

    constructor(status: Status, data: T?) : this(status, "", data, null)

    /**
     * Always yields Status.ERROR, whatever message or data is given.
     */
    constructor(message: String?, data: T?, errorCode: Int?) : this(
        Status.ERROR,
        message,
        data,
        errorCode
    )
}

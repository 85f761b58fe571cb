package paging

enum class Status {
    RUNNING,
    SUCCESS,
    FAILED
}

/**
 * The state of a paged load: running, done, or failed with a message.
 */
data class LoadState(val status: Status, val message: String? = null) {

    companion object {
        val LOADING = LoadState(Status.RUNNING)
        val SUCCESS = LoadState(Status.SUCCESS)

        fun error(message: String?) = LoadState(Status.FAILED, message)
    }
}

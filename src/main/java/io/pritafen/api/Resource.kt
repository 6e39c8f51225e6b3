package io.pritafen.api

/**
 * A generic class that contains data and status about loading this data.
 */
data class Resource<T>(val status: Status, val data: T?, val message: String?) {
    /**
     * The error factories always leave data null; passing a Status lets callers report a specific
     * failure such as ERROR_MAX_LIMIT.
     */
    companion object {
        fun <T> loading(): Resource<T> = Resource(Status.LOADING, null, null)

        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)

        fun <T> error(msg: String): Resource<T> = Resource(Status.ERROR, null, msg)

        fun <T> error(status: Status): Resource<T> = Resource(status, null, null)

        fun <T> error(status: Status, msg: String): Resource<T> = Resource(status, null, msg)
    }
}

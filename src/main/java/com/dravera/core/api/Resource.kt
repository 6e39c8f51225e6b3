/*
 * Wraps the outcome of a request as a status plus an optional payload or error text, so callers
 * can switch on status for loading, success and error states. The companion factories fill only
 * the fields each case needs and leave the rest null.
 */
package com.dravera.core.api

data class Resource<T>(
  val status: Status,
  val data: T? = null,
  val errorMessage: String? = null,
  val errorTitle: String? = null
) {

  companion object {
    fun <T> loading() = Resource<T>(Status.LOADING)

    fun <T> retry() = Resource<T>(Status.RETRY)

    fun <T> success() = Resource<T>(Status.SUCCESS)
    fun <T> success(data: T?) = Resource<T>(Status.SUCCESS, data)

    /**
     * This overload always uses Status.ERROR; the overloads taking a Status let callers report
     * specific states such as INTERNET_ERROR.
     */
    fun <T> error(errorMessage: String) = Resource<T>(Status.ERROR, errorMessage = errorMessage)
    fun <T> error(status: Status) = Resource<T>(status)
    fun <T> error(status: Status, errorMessage: String) =
      Resource<T>(status, errorMessage = errorMessage)

    fun <T> error(status: Status, errorMessage: String, errorTitle: String) =
      Resource<T>(status, errorMessage = errorMessage, errorTitle = errorTitle)

    /**
     * Copies the exception's status, description and title one-to-one into the fields.
     */
    fun <T> error(errorException: ErrorException) = Resource<T>(
      errorException.status,
      errorMessage = errorException.errorDescription,
      errorTitle = errorException.errorTitle
    )
  }
}

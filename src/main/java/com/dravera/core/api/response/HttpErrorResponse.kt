package com.dravera.core.api.response

/** Optional title and description of an error, sent by the backend with an HTTP error response. */
internal class HttpErrorResponse(val errorTitle: String?, val errorDescription: String?)

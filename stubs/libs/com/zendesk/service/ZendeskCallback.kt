// Stand-in for the Zendesk Support SDK, not the real library: only the members this app calls; works locally, without network.
package com.zendesk.service

abstract class ZendeskCallback<T> {
    abstract fun onSuccess(result: T?)
    abstract fun onError(error: ErrorResponse?)
}

class ErrorResponse(val reason: String)

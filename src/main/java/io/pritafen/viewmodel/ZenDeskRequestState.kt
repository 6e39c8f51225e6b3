/*
 * Lists the outcome states of a support request.
 */
package io.pritafen.viewmodel

enum class ZenDeskRequestState {
    SUCCESS, ERROR_REQUEST, DEFAULT
}

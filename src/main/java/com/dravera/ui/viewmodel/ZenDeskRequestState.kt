/*
 * States a support request can be in: succeeded, failed, or default.
 */
package com.dravera.ui.viewmodel

enum class ZenDeskRequestState {
    SUCCESS,
    ERROR_REQUEST,
    DEFAULT
}

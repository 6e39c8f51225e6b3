/*
 * Reacts to the undo request's Resource status. Loading shows a short toast, success calls
 * fragment.undoMessage(), and an internet error uses the fragment's connection error display. Any
 * other status, including a plain error, shows a generic long toast.
 */
package com.dravera.ui.chat

import android.widget.Toast
import com.dravera.core.api.Resource
import com.dravera.core.api.Status
import com.dravera.ui.R
import com.dravera.ui.util.ViewUtils
import retrofit2.Response

class UndoResourceObserver(private val fragment: ChatFragment) : (Resource<Response<Void>>) -> Unit {
    override fun invoke(result: Resource<Response<Void>>) {
        when (result.status) {
            Status.LOADING -> {
                ViewUtils.displayToast(
                    fragment.requireContext(),
                    fragment.resources.getString(R.string.option_undoing_msg),
                    Toast.LENGTH_SHORT
                )
            }
            Status.SUCCESS -> {
                // The local undo runs only on SUCCESS, so a failed request leaves the chat
                // untouched by this observer.
                fragment.undoMessage()
            }
            Status.INTERNET_ERROR -> {
                fragment.showInternetConnectionError()
            }
            else -> {
                ViewUtils.displayToast(
                    fragment.requireContext(),
                    fragment.resources.getString(R.string.general_something_went_wrong),
                    Toast.LENGTH_LONG
                )
            }
        }
    }
}

/*
 * Drives the sign-out request's UI from its Resource status. Loading and error show toasts.
 * Success clears the local session and restarts the app from its launch activity. Other statuses
 * are ignored.
 */
package com.dravera.ui.chat

import android.content.Intent
import android.widget.Toast
import com.dravera.core.api.ApiClient
import com.dravera.core.api.Resource
import com.dravera.core.api.Status
import com.dravera.ui.R
import retrofit2.Response

class SignOutResourceObserver(private val fragment: ChatFragment) : (Resource<Response<Void>>) -> Unit {
    override fun invoke(result: Resource<Response<Void>>) {
        when (result.status) {
            Status.LOADING -> {
                Toast.makeText(
                    fragment.requireContext(),
                    fragment.getString(R.string.sign_out_loading),
                    Toast.LENGTH_SHORT
                ).show()
            }
            Status.SUCCESS -> {
                // The user, analytics identity and API client are reset before the restart, so the
                // new activity starts signed out.
                fragment.userManager.deleteUser()
                fragment.analyticsManager.logout()
                ApiClient.resetPritafenApi()

                // Restart the app's launch activity and close the current one.
                val i = Intent()
                val launchIntent: Intent? = fragment.requireContext().packageManager.getLaunchIntentForPackage(fragment.requireContext().packageName)
                // Only the launch component is copied, not the launch intent's action or flags.
                i.component = launchIntent?.component
                fragment.startActivity(i)
                // The current activity is finished after the new one is started, so the launch
                // activity ends up in front.
                fragment.requireActivity().finish()
            }
            Status.ERROR -> {
                Toast.makeText(
                    fragment.requireContext(),
                    fragment.getString(R.string.general_something_went_wrong),
                    Toast.LENGTH_LONG
                ).show()
            }
            else -> {
            }
        }
    }
}

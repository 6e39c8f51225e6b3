/*
 * Turns each state of an account-creation request into UI changes: loading shows the progress view
 * and disables the button, and every listed failure hides it, re-enables the button and shows a
 * message. On success with data, it stores the tokens, saves the user through the fragment's view
 * model, records any feature flag and experiments, then starts the next activity in a cleared
 * task. The fragment supplies the analytics, view model and user manager, and it must be attached
 * when a status arrives because `requireContext` and `requireActivity` throw otherwise.
 */
package io.pritafen.study

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.pritafen.MainActivity
import com.pritafen.R
import com.dravera.core.api.Resource
import com.dravera.core.api.Status
import com.dravera.core.api.response.NewUserResponse
import com.dravera.core.manager.TokenManager
import com.dravera.ui.util.ViewUtils

import io.pritafen.onboarding.FormOnboardingActivity

internal class StudyOnboardingCreateAccountObserver(
  private val progressLayout: View,
  private val button: View,
  private val fragment: StudyOnboardingFragment,
  private val email: String,
  private val referralErrorTextView: TextView,
  private val referralEditText: View
) : (Resource<NewUserResponse?>) -> Unit {

  override fun invoke(
    newUserResponseResource: Resource<NewUserResponse?>,
  ) {
    // Statuses not listed reach the empty else branch and leave both views as they are.
    when (newUserResponseResource.status) {
      Status.LOADING -> {
        progressLayout.visibility = View.VISIBLE
        // Only the failure branches re-enable the button, and a successful request never does
        // because its screen is replaced.
        button.isEnabled = false
      }

      Status.SUCCESS -> {
        val newUserResponse: NewUserResponse? = newUserResponseResource.data
        // SUCCESS with null data is handled as a failure: the button is re-enabled and a dialog is
        // shown.
        if (newUserResponse != null) {
          fragment.analyticsManager.identifyUser(newUserResponse.userId)
          fragment.analyticsManager.logEvent("account_creation")

          // Tokens are written before the user is saved and before the next activity is started.
          TokenManager.saveTokensToPrefs(
              fragment.requireContext(),
              newUserResponse.accessToken,
              newUserResponse.refreshToken
          )

          // A null `isSham` counts as false. The same value fills both of the last two arguments
          // and picks the next screen below.
          val isSham = newUserResponse.isSham ?: false
          fragment.formOnboardingViewModel.saveNewUser(
              fragment.userManager,
              email,
              newUserResponse,
              isSham,
              isSham
          )

          // set flags from new user response
          newUserResponse.featureFlags?.let { featureFlags ->
            featureFlags.firebaseEventSync?.let{
              // The flag is written only when the response carries it, so an absent flag leaves
              // any earlier stored value in place; `apply` writes in the background.
              fragment.requireContext().getSharedPreferences(
                  "Pritafen",
                  Context.MODE_PRIVATE
              ).edit()
                  .putBoolean("firebaseEventSync", it)
                  .apply()
              fragment.analyticsManager.logEvent(
                  "experiment_applied",
                  hashMapOf("experiment_applied_key" to "firebaseEventSync")
              )
            }
          }

          // Log experiment as applied
          newUserResponse.experiments?.forEach { experiment ->
            fragment.analyticsManager.logEvent(
                "experiment_applied",
                hashMapOf(
                    "experiment_applied_key" to experiment.experimentKey,
                    "experiment_applied_branch_key" to experiment.branchKey
                )
            )
          }

          // For example, `isSham` true opens `MainActivity`, while false or null opens
          // `FormOnboardingActivity`.
          val onboardingClass : Class<*> = if (isSham) MainActivity::class.java else FormOnboardingActivity::class.java
          val intent = Intent(fragment.requireActivity(), onboardingClass)
          // Together with `CLEAR_TASK`, the new activity starts a fresh task and the existing
          // activities in it are finished.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
          fragment.startActivity(intent)
        } else {
          button.isEnabled = true
          // A null or empty message falls back to the generic text; otherwise the returned message
          // is shown.
          if (newUserResponseResource.errorMessage.isNullOrEmpty()) {
            progressLayout.visibility = View.GONE
            fragment.showErrorDialog(
                R.string.account_creation_error,
                R.string.general_something_went_wrong
            )
          } else {
            progressLayout.visibility = View.GONE
            ViewUtils
                .alertDialogBuilder(fragment.requireActivity())
                .setTitle(R.string.account_creation_error)
                .setMessage(newUserResponseResource.errorMessage.toString())
                .setPositiveButton(R.string.ok, null)
                .show()
          }
        }
      }

      Status.ERROR -> {
        progressLayout.visibility = View.GONE
        button.isEnabled = true
        fragment.showErrorDialog(
            R.string.account_creation_error,
            R.string.general_something_went_wrong
        )
      }

      Status.ERROR_ACCOUNT_EXISTS -> {
        progressLayout.visibility = View.GONE
        button.isEnabled = true
        fragment.showAccountExistError()
      }

      Status.ERROR_PASSWORD_VALIDATION -> {
        progressLayout.visibility = View.GONE
        button.isEnabled = true

        // As in the null-data case, a missing message gets the generic text instead of the
        // returned one.
        if (newUserResponseResource.errorMessage.isNullOrEmpty()) {
          fragment.showErrorDialog(
              R.string.account_creation_error,
              R.string.general_something_went_wrong
          )
        } else {
          ViewUtils
              .alertDialogBuilder(fragment.requireActivity())
              .setTitle(R.string.account_creation_error)
              .setMessage(newUserResponseResource.errorMessage.toString())
              .setPositiveButton(R.string.ok, null)
              .show()
        }
      }

      Status.ERROR_REFERRAL_INVALID -> {
        progressLayout.visibility = View.GONE
        button.isEnabled = true
        // The error text and red border are set here, and nothing in this observer resets them on
        // a later status.
        referralErrorTextView.visibility = View.VISIBLE
        referralEditText.setBackgroundResource(R.drawable.input_area_error_border_background)
        fragment.showErrorDialog(
            R.string.account_creation_error,
            R.string.alert_incorrect_referral
        )
      }

      Status.INTERNET_ERROR -> {
        progressLayout.visibility = View.GONE
        button.isEnabled = true
        // No message is taken from the resource; a shared connection-error notice is shown
        // instead.
        ViewUtils.showInternetConnectionError(fragment.requireActivity())
      }

      // RETRY is treated like a generic error, and nothing here sends the request again.
      Status.RETRY -> {
        progressLayout.visibility = View.GONE
        button.isEnabled = true
        fragment.showErrorDialog(
            R.string.account_creation_error,
            R.string.general_something_went_wrong
        )
      }

      Status.ERROR_MAX_LIMIT -> {
        progressLayout.visibility = View.GONE
        button.isEnabled = true
        // This case alone uses the study referral-limit message.
        fragment.showErrorDialog(
            R.string.account_creation_error,
            R.string.referral_max_error_study
        )
      }

      Status.ERROR_INVALID_BROADCAST -> {
        progressLayout.visibility = View.GONE
        button.isEnabled = true
        fragment.showErrorDialog(
            R.string.account_creation_error,
            R.string.general_something_went_wrong
        )
      }

      else -> {}
    }
  }
}

package io.pritafen.onboarding

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.pritafen.R
import com.dravera.core.api.Status
import com.dravera.ui.util.ViewUtils

/**
 * One watcher per code digit field. Position is 1-based, and emailVerificationCode must already
 * hold one character per field, with "*" marking an empty slot.
 */
class FocusNextCodeEditTextWatcher(
    val codeEditText: EditText,
    val fragment: FormOnboardingFragment,
    val position: Int,
    val nextCodeEditText: EditText,
    val prevCodeEditText: EditText?,
    val view: View?,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editTextChanged: Editable?) {
        val editText = codeEditText.text // editable representation of the EditText

        // The slot at position - 1 is overwritten, e.g. code "12*4", position 3, typing "7" gives
        // "1274"; clearing a field writes "*" back and focuses the previous field.
        val editTextValue = if (editText.isEmpty()) { // see if string is empty
            prevCodeEditText?.requestFocus()
            "*" // assign value of *
        } else {
            editText
        }

        // replace the * character with the value
        fragment.emailVerificationCode = fragment.emailVerificationCode.replaceRange(
                position - 1, position, editTextValue
        ).toString()

        if (!fragment.emailVerificationCode.contains("*")) { // if we no longer have * present, then we are done with the code

            ViewUtils.hideKeyboard(codeEditText)

            // A new request and observer start each time the last "*" is filled.
            val data = fragment.userInfoViewModel.verifyEmail(fragment.userManager.user.id, fragment.emailVerificationCode)
            // Bound to the view lifecycle, so updates stop once the view is destroyed; with a null
            // view the status changes show nothing.
            data.observe(fragment.viewLifecycleOwner, { resource ->
                val errorTextView = view?.findViewById<TextView>(R.id.onboarding_error_text_view)
                val networkProgress = view?.findViewById<View>(R.id.network_progress_layout)

                when (resource.status) {
                    Status.LOADING -> {
                        networkProgress?.visibility = View.VISIBLE
                        errorTextView?.visibility = View.INVISIBLE
                    }
                    Status.SUCCESS -> {
                        networkProgress?.visibility = View.GONE
                        // update the user profile to reflect that the email was verified
                        if (fragment.userManager.user.emailPendingVerification.isNotEmpty()) { // make the pending email the current email
                            fragment.userManager.user.email = fragment.userManager.user.emailPendingVerification
                        }
                        // The marker string replaces the code before the user is saved to prefs.
                        fragment.userManager.user.currentEmailVerificationCode = "VERIFIED"
                        fragment.userManager.saveUserToPrefs(fragment.userManager.user)

                        val successLayout = view?.findViewById<ViewGroup>(R.id.success_layout)
                        successLayout?.visibility = View.VISIBLE
                    }
                    Status.INTERNET_ERROR -> {
                        networkProgress?.visibility = View.GONE
                        ViewUtils.showInternetConnectionError(fragment.requireContext())
                    }
                    else -> {
                        networkProgress?.visibility = View.GONE
                        // The server message is preferred; null or empty falls back to the generic
                        // text.
                        if (!resource.errorMessage.isNullOrEmpty()) {
                            errorTextView?.text = resource.errorMessage
                        } else {
                            errorTextView?.text = (fragment.getString(R.string.general_something_went_wrong))
                        }
                        errorTextView?.visibility = View.VISIBLE
                    }
                }
            })
        } else {
            // the code is not complete yet, so we can focus the next,
            // as long as we didn't clear out the value (if we did the prev will have been focused)
            if (!codeEditText.text.isEmpty()) {
                nextCodeEditText.requestFocus()
            }
        }
    }
}

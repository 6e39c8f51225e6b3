package io.pritafen.onboarding

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.pritafen.R
import com.dravera.core.api.ApiClient
import com.dravera.core.api.Resource
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.manager.UserManager
import com.dravera.core.model.FormOnboarding
import com.dravera.core.model.FormPage
import com.dravera.ui.extensions.isTalkBackOn
import com.dravera.ui.util.UserUtils
import com.dravera.ui.util.ViewUtils
import com.dravera.ui.viewmodel.UserInfoViewModel

class FormOnboardingFragment : Fragment() {

    /**
     * Callbacks this fragment reports onboarding progress through.
     */
    interface OnFormOnboardingListener {
        fun onDateOfBirthSet(dateOfBirth: String)
        fun onAccessCodeSet(accessCode: String)
        fun onUserNameSet(name: String)
        fun onNextPage()
        fun onNextPageType(pageType: FormPageType)
        fun onFormOnboardingSet(formOnboarding: FormOnboarding)
        fun onBroadcastSet(position: Int, payload: String)
        fun onTopicListSet(topics: Array<String>)

        fun displaySecurityFragment()
    }

    lateinit var analyticsManager: AnalyticsManager
    lateinit var userInfoViewModel: UserInfoViewModel
    lateinit var userManager: UserManager

    /**
     * Sent as the topic list when the form is submitted.
     */
    private val topicList = mutableListOf<String>()
    /**
     * -1 matches the newInstance default.
     */
    private var selectedBroadcast: Int = -1
    /**
     * Sent as the broadcast payload when the form is submitted.
     */
    var broadcastPayload = ""


    /* Account Creation Validation */

    private fun validateAccount(
        emailEditText: EditText,
        passwordEditText: EditText,
        button: View,
        progressLayout: View,
        emailErrorTextView: TextView,
        passwordErrorTextView: TextView,
        passwordMinimumLength: Int
    ) {

        // Hides the keyboard and clears focus before checking both fields. Every failing field
        // gets its error marker, not just the first one.
        ViewUtils.hideKeyboard(button)

        emailEditText.clearFocus()
        passwordEditText.clearFocus()

        var result = ""
        var isValidationSuccessful = true

        // check if the email is valid
        if (!UserUtils.isValidEmail(emailEditText.text.toString())) {
            emailErrorTextView.visibility = View.VISIBLE
            emailEditText.setBackgroundResource(R.drawable.input_area_error_border_background)

            if (requireContext().isTalkBackOn()) {
                result += emailErrorTextView.text
                val edittextDesc = getString(
                    R.string.edit_box_error_content_desc,
                    emailErrorTextView.text
                )
                emailEditText.let { ViewUtils.setAccessibilityDelegate(it, edittextDesc) }
            }

            isValidationSuccessful = false
        }

        // password must be at least passwordMinimumLength characters
        if (passwordEditText.text.toString().length < passwordMinimumLength) {
            // password field is empty
            if (passwordEditText.text.toString().isEmpty()) {
                analyticsManager.logEvent(
                    "password_validation_failed", hashMapOf(
                        Pair("reason", "Password must not be empty")
                    )
                )
            }
            // password length is less than minimum threshold
            else {
                analyticsManager.logEvent(
                    "password_validation_failed", hashMapOf(
                        Pair("reason", "Password is too short")
                    )
                )
            }

            // The error text includes the minimum length, so it always matches the rule being
            // checked.
            passwordErrorTextView.text =
                getString(R.string.password_length_error, passwordMinimumLength)
            passwordErrorTextView.visibility = View.VISIBLE
            passwordEditText.setBackgroundResource(R.drawable.input_area_error_border_background)

            if (requireContext().isTalkBackOn()) {
                // Errors are joined with ". ", for example "Invalid email. Password must be at
                // least 8 characters", so TalkBack reads them as one message.
                result += if (result.isEmpty()) {
                    passwordErrorTextView.text
                } else {
                    ". ${passwordErrorTextView.text}"
                }

                val edittextDesc = getString(
                    R.string.edit_box_error_content_desc,
                    passwordErrorTextView.text
                )
                passwordEditText.let { ViewUtils.setAccessibilityDelegate(it, edittextDesc) }
            }

            isValidationSuccessful = false
        }

        if (isValidationSuccessful) {
            createAccount(
                emailEditText.text.toString(),
                passwordEditText.text.toString(),
                button,
                progressLayout
            )
        } else {
            // On failure, the toast appears only with TalkBack on and at least one error
            // collected.
            if (requireContext().isTalkBackOn() && result.isNotEmpty()) {
                Toast.makeText(requireContext(), result, Toast.LENGTH_SHORT).show()
            }
        }
    }


    /**
     * Reads the access code and date of birth from the arguments, then creates the account.
     * Success stores the user and moves on. Failure goes through errorHandling.
     */
    private fun createAccount(email: String, password: String, button: View, progressLayout: View) {

        // The cast throws if the argument is missing. newInstance always stores a non-null string
        // here ("" by default), so this fragment must be created through newInstance.
        val accessCode = arguments?.getString("access_code_arg") as String
        val dateOfBirth = arguments?.getString("date_of_birth_arg") as String

        // An empty access code logs a different event than a filled one.
        if (accessCode.isEmpty()) {
            analyticsManager.logEvent("sign_up_res_selected_next")
        } else {
            analyticsManager.logEvent("sign_up_selected_next")
        }

        // The stored user is deleted before the sign-up request is sent.
        userManager.deleteUser()

        // reports a failed sign-up request and re-enables the form
        val errorHandling: (String, Throwable?, String?, String?) -> Unit =
            { eventName, exception, errorCode, detail ->
                analyticsManager.logEvent(eventName)
                exception?.let { analyticsManager.logError(it) }
                val errorMessage = detail?.takeIf { it.isNotBlank() }
                    ?: errorCode
                    ?: getString(R.string.generic_error)
                Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show()
                progressLayout.visibility = View.GONE
                button.isEnabled = true
            }

        getFormOnboardingViewModel().createAccount(
            email,
            password,
            accessCode,
            dateOfBirth,
            false
        ).observe(requireActivity()) { result ->
            when (result) {
                is Resource.Success -> {
                    // Throws if a Success arrives without data.
                    val user = result.data!!
                    // The date of birth from the arguments replaces the one returned with the
                    // user.
                    user.dob = arguments?.getString("date_of_birth_arg")
                    userManager.insertUser(user)

                    onFormOnboardingListener.onNextPage()
                    // The listener gets onNextPage first, then an empty name.
                    onFormOnboardingListener.onUserNameSet("")
                }
                is Resource.Error -> {
                    errorHandling(
                        "sign_up_create_account_failure",
                        result.exception,
                        null,
                        result.exception?.message
                    )
                }
                is Resource.None -> Unit
            }
        }
    }

    /**
     * Fetches the onboarding form for the typed code. On success, the code and the form go to the
     * listener in that order.
     */
    private fun submitAccessCode(
        progressLayout: View,
        errorTextView: TextView,
        accessCodeEditText: EditText
    ) {
        val newAccessCode = accessCodeEditText.text.toString()

        // An empty code shows an error without a request, and the progress view is left unchanged.
        if (newAccessCode.isEmpty()) {
            displayValidationError(
                getString(R.string.access_code_required),
                errorTextView,
                accessCodeEditText,
                accessCodeEditText
            )
        } else {
            getFormOnboardingViewModel()
                .getOnboardingForm(newAccessCode, false)
                .observe(viewLifecycleOwner) { result ->
                    when (result) {
                        is Resource.Success -> {
                            progressLayout.visibility = View.GONE
                            // A Success without data hides progress but reports nothing to the
                            // listener.
                            result.data?.apply {
                                onFormOnboardingListener.onAccessCodeSet(newAccessCode)
                                onFormOnboardingListener.onFormOnboardingSet(this)
                            }
                        }
                        is Resource.Error -> {
                            progressLayout.visibility = View.GONE
                            displayValidationError(
                                result.exception?.message
                                    ?: (requireContext().getString(R.string.generic_error)),
                                errorTextView,
                                accessCodeEditText,
                                accessCodeEditText
                            )
                        }
                        is Resource.None -> Unit
                    }
                }
        }
    }

    /* User Settings Validation */

    private fun validateName(
        nameEditText: EditText,
        progressLayout: View,
        nameError: TextView,
        nameHeading: View
    ) {
        // Checks the name locally, with a 1 to 20 character limit, before the server validates it.
        // The form is submitted only after the server accepts it.
        val username = nameEditText.text.toString()

        // isBlank rejects whitespace-only names. The name is not trimmed, so "  Bob  " counts as 7
        // characters against the limit.
        if (username.isBlank()) {
            displayValidationError(
                resources.getString(R.string.empty_name_error),
                nameError,
                nameHeading,
                nameEditText
            )
        } else if (username.length > MAX_NAME_LENGTH) {
            displayValidationError(
                resources.getString(R.string.name_too_long_error, MAX_NAME_LENGTH),
                nameError,
                nameHeading,
                nameEditText
            )
        } else {
            // logging “name” once it passes the validation 20 characters or fewer criteria
            analyticsManager.logEvent("onboard_name_submitted_name")

            val user = userManager.user

            val userId = user.id

            // An empty id shows the submit error without making a request.
            if (userId.isEmpty()) {
                displaySubmitError()
            } else {
                userInfoViewModel.validateName(userId, username).observe(viewLifecycleOwner) { result ->
                    when (result) {
                        is Resource.Success -> submitForm(
                            progressLayout,
                            nameEditText
                        )
                        is Resource.Error -> {
                            progressLayout.visibility = View.GONE
                            displayValidationError(
                                result.exception?.message
                                    ?: (requireContext().getString(R.string.generic_error)),
                                nameError,
                                nameHeading,
                                nameEditText
                            )
                        }
                        is Resource.None -> nameEditText.isEnabled = true
                    }
                }
            }
        }
    }

    /**
     * Sends the name, broadcast payload and topics for the stored user. On success it advances the
     * page.
     */
    fun submitForm(progressLayout: View, nextButton: View) {
        val user = userManager.user

        // The name comes from the arguments, not from the name field. If it is null, an empty name
        // is reported.
        val username = arguments?.getString("name_arg")

        getFormOnboardingViewModel().updateOnboardingUser(
            user.id,
            username,
            broadcastPayload,
            true,
            topicList
        ).observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    // Stores the same user object that was read before the request.
                    userManager.insertUser(user)
                    // update the user in the AppbuildRegistry aka super properties
                    (activity as? OnboardingActivity)?.appbuildRegistryUpdater?.updateUser(true)

                    onFormOnboardingListener.apply {
                        onNextPage()
                        onUserNameSet(username ?: "")
                        // The access code is cleared once the onboarding user is updated.
                        onAccessCodeSet("")
                    }
                }
                is Resource.Error -> {
                    Toast.makeText(
                        requireContext(),
                        result.exception?.message ?: (requireContext().getString(R.string.generic_error)),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    progressLayout.visibility = View.GONE
                    nextButton.isEnabled = true
                }
                is Resource.None -> nextButton.isEnabled = true
            }
        }
    }


    /* Forgot Password */

    private fun validateEmail(
        emailEditText: EditText,
        button: View,
        progressLayout: View,
        emailErrorTextView: TextView
    ) {
        // Only one field is checked here, so the error is announced directly instead of collected.
        ViewUtils.hideKeyboard(button)

        emailEditText.clearFocus()

        // check if the email is valid
        if (!UserUtils.isValidEmail(emailEditText.text.toString())) {
            emailErrorTextView.visibility = View.VISIBLE
            emailEditText.setBackgroundResource(R.drawable.input_area_error_border_background)

            if (requireContext().isTalkBackOn()) {
                Toast.makeText(requireContext(), emailErrorTextView.text, Toast.LENGTH_SHORT)
                    .show()

                val edittextDesc =
                    getString(R.string.edit_box_error_content_desc, emailErrorTextView.text)
                emailEditText.let { ViewUtils.setAccessibilityDelegate(it, edittextDesc) }
            }

        } else {
            resetPassword(emailEditText.text.toString(), button, progressLayout)
        }
    }

    private fun resetPassword(email: String, button: View, progressLayout: View) {
        getFormOnboardingViewModel().resetUserPassword(email).observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    // On both outcomes, the button returns and progress is hidden.
                    button.visibility = View.VISIBLE
                    progressLayout.visibility = View.GONE
                    // This lookup goes through the activity. If the activity or the view is
                    // absent, nothing changes.
                    activity?.findViewById<TextView>(R.id.resetPasswordSubtitleTextView)?.text =
                        getString(R.string.onboarding_update_password_email)
                }
                is Resource.Error -> {

                    Toast.makeText(
                        requireContext(),
                        result.exception?.message ?: (requireContext().getString(R.string.generic_error)),
                        Toast.LENGTH_SHORT
                    )
                        .show()

                    button.visibility = View.VISIBLE
                    progressLayout.visibility = View.GONE
                }
                is Resource.None -> Unit
            }
        }
    }
    /**
     * Checks whether the given code is a valid SHA1 code
     *
     * A real SHA1 code has 40 hexadecimal characters.
     * e.g. f02d75caf8bb38bc3567e7099b1b3629293685f1
     */
    private fun isValidSHA1(code: String): Boolean {
        // Exactly 40 hex digits, in either letter case. Both anchors and matches() require the
        // whole string to fit.
        val sha1Regex = "^[a-fA-F0-9]{40}$".toRegex()
        return code.matches(sha1Regex)
    }

    private fun setDomainInSharedPrefs(domain: String) {
        // apply() updates the in-memory preferences at once and writes to disk later, so the API
        // reset below already sees the new host value.
        this.requireContext().getSharedPreferences("dev_prefs", Context.MODE_PRIVATE).edit()
            .putString("host_pref_key", domain)
            .apply()

        ApiClient.resetPritafenApi()
    }

    /**
     * This method manages focusing the next EditText in the sequence of EditText(s)
     *
     * If an EditText contains an input, the focus will eventually shift to the next
     * EditText in the sequence on text-input-changed
     */
    private fun focusNextCodeEditText(
        codeEditText: EditText,
        prevCodeEditText: EditText? = null,
        nextCodeEditText: EditText,
        position: Int,
        view: View? = null
    ) {

        codeEditText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // Not Needed!
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Not Needed!
            }

            override fun afterTextChanged(e: Editable?) {
                // Positions 0 and 2 move focus forward and 1 and 3 move it back. Any other
                // position keeps the focus where it is.
                when {
                    e?.length == 1 -> {
                        when (position) {
                            0 -> nextCodeEditText.requestFocus()
                            // With no previous field given, focus stays put.
                            1 -> prevCodeEditText?.requestFocus()
                            2 -> nextCodeEditText.requestFocus()
                            3 -> prevCodeEditText?.requestFocus()
                        }
                    }
                    e?.isEmpty() == true -> {
                        // The empty-field description is set only on API 26 and above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val edittextDesc = getString(R.string.empty_edittext, codeEditText.hint)
                            codeEditText.let { viewCode ->
                                ViewUtils.setAccessibilityDelegate(viewCode, edittextDesc)
                                codeEditText.contentDescription = edittextDesc
                            }
                        }
                        // resetting the text of a custom input component
                        (view as? EditText)?.text?.clear()
                    }
                    // Input longer than one character is cut to its first character, for example
                    // "7ab" becomes "7". setText fires this watcher again with length 1, and that
                    // second call moves the focus.
                    e != null -> {
                        // keep only the first character; the resulting text change moves the focus
                        codeEditText.setText(e.toString().substring(0, 1))
                    }
                }
            }
        })
    }

    companion object {

        /**
         * Names longer than this are rejected before any request is made.
         */
        private const val MAX_NAME_LENGTH = 20

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment [FormOnboardingFragment].
         */
        @JvmStatic
        fun newInstance(
            position: Int = 0,
            name: String? = null,
            selectedBroadcast: Int = -1,
            accessCode: String = "",
            dateOfBirth: String = "",
            broadcastPayload: String = "",
            topicList: Array<String> = emptyArray(),
            formPageType: FormPageType? = null,
            formPage: FormPage? = null,
            lastPage: Boolean = false
        ): FormOnboardingFragment {
            return FormOnboardingFragment().apply {
                arguments = Bundle().apply {
                    // These keys must match the ones read in this class, such as
                    // "access_code_arg", "date_of_birth_arg" and "name_arg".
                    putInt("position_arg", position)
                    putString("name_arg", name)
                    putInt("broadcast_arg", selectedBroadcast)
                    putString("access_code_arg", accessCode)
                    putString("date_of_birth_arg", dateOfBirth)
                    putString("broadcast_payload_arg", broadcastPayload)
                    putStringArray("topic_list_arg", topicList)
                    // The page type is stored by its name, and null stays null.
                    putString("page_type_arg", formPageType?.name)
                    putParcelable("form_page_arg", formPage)
                    putBoolean("last_page_arg", lastPage)
                }
            }
        }
    }
}

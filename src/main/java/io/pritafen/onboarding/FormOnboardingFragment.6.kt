package io.pritafen.onboarding

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.pritafen.R
import com.dravera.core.api.Status
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.manager.UserManager
import com.dravera.core.model.FormOnboarding
import com.dravera.ui.extensions.isTalkBackOn
import com.dravera.ui.util.UserUtils
import com.dravera.ui.util.ViewUtils
import com.dravera.ui.viewmodel.UserInfoViewModel
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class FormOnboardingFragment : Fragment() {

    /**
     * Shared by every topic button, so selections survive rebinding. Toggling adds or removes a
     * topic, so it never holds duplicates.
     */
    private val topicList: MutableList<String> = ArrayList()
    internal lateinit var analyticsManager: AnalyticsManager
    /**
     * All lateinit fields must be assigned before any method here runs. Otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var onFormOnboardingListener: OnFormOnboardingListener
    internal lateinit var userManager: UserManager
    internal lateinit var userInfoViewModel: UserInfoViewModel

    interface OnFormOnboardingListener {
        fun onUserNameSet(name: String)
        fun onTopicListSet(topics: Array<String>)
        fun onAccessCodeSet(accessCode: String)
        fun onDateOfBirthSet(dateOfBirth: String)
        fun onFormOnboardingSet(formOnboarding: FormOnboarding)
        fun onNextPage()
        fun onNextPageType(pageType: FormPageType)
        fun displaySecurityFragment()
        fun onBroadcastSet(position: Int, payload: String)
    }

    internal fun displayValidationError(message: String, errorTextView: TextView, bgView: View, editText: EditText) {
        errorTextView.text = message
        errorTextView.visibility = View.VISIBLE
        bgView.setBackgroundResource(R.drawable.input_area_error_border_background)
        // With TalkBack on, the toast reads the error aloud at once. The delegate makes focusing
        // the field repeat it.
        if (requireContext().isTalkBackOn()) {
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            val errorContentDescription = getString(R.string.edit_box_error_content_desc, message)
            ViewUtils.setAccessibilityDelegate(editText, errorContentDescription)
        }
    }

    internal fun displaySubmitError() {
        Toast.makeText(requireContext(),
                getString(R.string.general_something_went_wrong),
                Toast.LENGTH_SHORT).show()
    }

    internal fun showGenericLoginAlert() {
        val builder = ViewUtils.alertDialogBuilder(requireActivity())
        builder.setTitle(R.string.please_try_again)
        builder.setMessage(R.string.email_or_password_incorrect)
        // The empty listener only closes the alert.
        builder.setPositiveButton(R.string.ok) { _, _ -> }
        builder.show()
    }

    internal fun showReferralMaxError() {
        val builder = ViewUtils.alertDialogBuilder(requireActivity())
        builder.setTitle(R.string.account_creation_error)
        builder.setMessage(R.string.referral_max_error_study)
        builder.setPositiveButton(R.string.ok, null)
        builder.show()
    }

    internal fun showInvalidReferralCode() {
        val builder = ViewUtils.alertDialogBuilder(requireActivity())
        builder.setTitle(R.string.account_creation_error)
        builder.setMessage(R.string.alert_incorrect_referral)
        builder.setPositiveButton(R.string.ok, null)
        builder.show()
    }

    internal fun showGenericError() {
        val builder = ViewUtils.alertDialogBuilder(requireActivity())
        builder.setTitle(R.string.account_creation_error)
        builder.setMessage(R.string.general_something_went_wrong)
        builder.setPositiveButton(R.string.ok, null)
        builder.show()
    }

    internal fun showErrorDialog(message: String) {
        val builder = ViewUtils.alertDialogBuilder(requireActivity())
        builder.setTitle(R.string.account_creation_error)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.ok, null)
        builder.show()
    }

    internal fun showErrorDialog(errorTitle: String, errorMessage: String) {
        val builder = ViewUtils.alertDialogBuilder(requireActivity())
        builder.setTitle(errorTitle)
        builder.setMessage(errorMessage)
        builder.setPositiveButton(R.string.ok, null)
        builder.show()
    }

    private fun showUpdateEmailAlert(subtitleTextView: TextView) {
        // Declared before the dialog exists because the button listener refers to it. It is
        // assigned at create(), before the dialog is shown, so no click can reach it unassigned.
        lateinit var dialog: AlertDialog

        val builder = ViewUtils.alertDialogBuilder(requireActivity())

        val inflater = LayoutInflater.from(requireContext())
        val dialogView = inflater.inflate(R.layout.layout_update_email_dialog, null)
        val emailEditText = dialogView.findViewById<EditText>(R.id.update_email_edit_text)
        val currentEmailTextView = dialogView.findViewById<TextView>(R.id.current_email_text_view)
        currentEmailTextView.text = getString(R.string.your_email_is, userManager.getUser().email)
        val errorTextView = dialogView.findViewById<TextView>(R.id.update_email_error_text_view)
        val button = dialogView.findViewById<Button>(R.id.update_email_button)
        button.setOnClickListener {
            val email = emailEditText.text.toString()
            // An invalid email only shows the inline error and makes no network call.
            if (UserUtils.isValidEmail(email)) {
                userInfoViewModel.updateUserEmail(userManager.getUser().id, email)
                        .observe(viewLifecycleOwner) { resource ->
                            button.isEnabled = resource.status != Status.LOADING
                            when (resource.status) {
                                Status.SUCCESS -> {
                                    errorTextView.visibility = View.GONE
                                    subtitleTextView.text = email
                                    dialog.dismiss()
                                }
                                Status.ERROR -> {
                                    errorTextView.text = resource.message
                                    errorTextView.visibility = View.VISIBLE
                                }
                                else -> {}
                            }
                        }
            } else {
                errorTextView.text = getString(R.string.please_enter_valid_email)
                errorTextView.visibility = View.VISIBLE
            }
        }

        builder.setTitle(R.string.update_email)
        builder.setView(dialogView)
        dialog = builder.create()
        dialog.show()
    }

    internal fun showAccountExistError() {
        val builder = ViewUtils.alertDialogBuilder(requireActivity())
        builder.setTitle(R.string.account_creation_error)
        builder.setMessage(R.string.could_not_create_account)
        builder.setPositiveButton(R.string.login) { _, _ ->
            onFormOnboardingListener.onNextPageType(FormPageType.signIn)
        }
        // The empty listener only dismisses the dialog, leaving the user on the form to edit the
        // email.
        builder.setNegativeButton(R.string.change_email) { _, _ -> }
        builder.show()
    }

    internal fun showRouteToHelpError(message: String) {
        val builder = ViewUtils.alertDialogBuilder(requireActivity())
        builder.setTitle(R.string.account_creation_error)
        builder.setMessage(message)
        builder.setNegativeButton(R.string.contact_us) { _, _ ->
            routeToHelpCenter() }
        builder.show()
    }

    private fun routeToHelpCenter() {
        // The event is logged before the browser opens, so it is recorded even if no app can
        // handle the link.
        analyticsManager.logEvent("web_feedback_open_from_error")
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://helpdesk.example/hc/en-us/requests/new"))
        requireActivity().startActivity(browserIntent)
    }

    private fun setTopicButton(button: TextView, okButton: Button) {
        // The view's tag string is the topic key. A topic already in topicList shows as selected
        // when the button is bound again.
        if (topicList.contains(button.tag.toString())) {
            button.background = ContextCompat.getDrawable(requireContext(), R.drawable.topic_selected_bg)
        }
        button.setOnClickListener {
            if (topicList.contains(button.tag.toString())) {
                button.background = ContextCompat.getDrawable(requireContext(), R.drawable.topic_unselected_bg)
                topicList.remove(it.tag.toString())
            } else {
                button.background = ContextCompat.getDrawable(requireContext(), R.drawable.topic_selected_bg)
                topicList.add(it.tag.toString())
            }
            // The whole current selection is sent on every toggle, not just the changed topic.
            onFormOnboardingListener.onTopicListSet(topicList.toTypedArray())
            // OK stays enabled only while at least one topic is selected.
            okButton.isEnabled = topicList.isNotEmpty()
        }
    }

    private fun setDateOfBirth(month: Int, day: Int, year: Int, nextButton: View,
                               progressLayout: View) {
        // A zero or negative month, day or year means no full date was entered, and the user gets
        // the same page as an underage entry.
        if (month > 0 && day > 0 && year > 0) {
            // The cutoff carries the current time of day while the parsed birth date sits at
            // midnight, and isAfter is strict. So someone whose 18th birthday is today counts as
            // old enough.
            val eighteenYearsAgo = DateTime().minusYears(18)
            // Month and day are not zero-padded here, e.g. 2000-3-5. Parsing and reformatting with
            // the pattern below yields 2000-03-05.
            val dateOfBirthString = "$year-$month-$day"

            val formatter = DateTimeFormat.forPattern("yyyy-MM-dd")
            val momentDateOfBirth = DateTime.parse(dateOfBirthString, formatter)
            val formattedMomentDateOfBirth = momentDateOfBirth.toString(formatter)
            // The date is reported before the age check, so the listener receives it for underage
            // users too.
            onFormOnboardingListener.onDateOfBirthSet(formattedMomentDateOfBirth)
            // Users younger than 18 are sent to the ineligible page
            if (momentDateOfBirth.isAfter(eighteenYearsAgo)) {
                onFormOnboardingListener.onNextPageType(FormPageType.dobError)
                analyticsManager.logEvent("intro_resage_ineligibledob_resources")
            } else {
                formOnboardingViewModel.getOnboardingForm("", false)
                        .observe(requireActivity()) { resource ->
                            when (resource.status) {
                                Status.LOADING -> {
                                    progressLayout.visibility = View.VISIBLE
                                    nextButton.isEnabled = false
                                }
                                Status.SUCCESS -> {
                                    progressLayout.visibility = View.GONE
                                    nextButton.isEnabled = true
                                    resource.data?.let { onFormOnboardingListener.onFormOnboardingSet(it) }
                                    onFormOnboardingListener.onNextPage()
                                }
                                else -> {
                                    progressLayout.visibility = View.GONE
                                    nextButton.isEnabled = true
                                    displaySubmitError()
                                }
                            }
                        }
            }
            // Logged with entry_success true for both eligible and underage dates. Only an
            // incomplete date skips this event.
            analyticsManager.logEvent("intro_resage_entered_dob",
                    hashMapOf("entry_success" to "true"))
        } else {
            onFormOnboardingListener.onNextPageType(FormPageType.dobError)
        }
    }

    private fun validateUser(emailEditText: EditText,
                             passwordEditText: EditText,
                             button: View,
                             progressLayout: View,
                             emailErrorTextView: TextView,
                             passwordErrorTextView: TextView) {
        // The keyboard is hidden and focus cleared first so the error states set below are not
        // hidden behind the keyboard.
        ViewUtils.hideKeyboard(button)
        emailEditText.clearFocus()
        passwordEditText.clearFocus()
        // Filled only when TalkBack is on. Messages are joined with ". ", e.g. "Invalid email.
        // Password too short".
        var errorMessagesChar = ""

        var isFormComplete = true
        if (!UserUtils.isValidEmail(emailEditText.text.toString())) {
            emailErrorTextView.visibility = View.VISIBLE
            emailEditText.setBackgroundResource(R.drawable.input_area_error_border_background)
            if (requireContext().isTalkBackOn()) {
                errorMessagesChar += emailErrorTextView.text

                val errorContentDescription = getString(R.string.edit_box_error_content_desc, emailErrorTextView.text)
                ViewUtils.setAccessibilityDelegate(emailEditText, errorContentDescription)
            }
            isFormComplete = false
        }

        if (UserUtils.isPasswordTooShort(passwordEditText.text.toString())) {
            passwordErrorTextView.visibility = View.VISIBLE
            passwordEditText.setBackgroundResource(R.drawable.input_area_error_border_background)
            if (requireContext().isTalkBackOn()) {
                if (errorMessagesChar.isEmpty()){
                    errorMessagesChar += passwordErrorTextView.text
                } else {
                    errorMessagesChar += ". ${passwordErrorTextView.text}"
                }

                val errorContentDescription = getString(R.string.edit_box_error_content_desc, passwordErrorTextView.text)
                ViewUtils.setAccessibilityDelegate(passwordEditText, errorContentDescription)
            }
            isFormComplete = false
        }

        if (isFormComplete) {
            // Login runs only when both the email and password checks pass. Either failure shows
            // its own error and sends nothing.
            loginUser(emailEditText.text.toString(),
                    passwordEditText.text.toString(),
                    button,
                    progressLayout)
        } else {
            // One combined toast announces every failed field at once, only for TalkBack users.
            if (requireContext().isTalkBackOn() && errorMessagesChar.isNotEmpty()) {
                Toast.makeText(requireContext(), errorMessagesChar, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun loginUser(email: String, password: String, button: View, progressLayout: View) {
        formOnboardingViewModel.loginUser(email, password)
                .observe(viewLifecycleOwner) { resource ->
                    when (resource.status) {
                        Status.LOADING -> {
                            progressLayout.visibility = View.VISIBLE
                            button.isEnabled = false
                        }
                        Status.SUCCESS -> {
                            progressLayout.visibility = View.GONE
                            button.isEnabled = true
                            onFormOnboardingListener.onNextPage()
                        }
                        else -> {
                            progressLayout.visibility = View.GONE
                            button.isEnabled = true
                            // Every non-success status shows the same incorrect email or password
                            // alert, whatever the cause.
                            showGenericLoginAlert()
                        }
                    }
                }
    }
}

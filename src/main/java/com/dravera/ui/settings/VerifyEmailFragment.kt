/*
 * Runs a screen where the user types a six-character email verification code into six
 * single-character fields, reads messages about the pending and current addresses, and can resend
 * the code or change the pending address. A text watcher on each field writes its character into
 * the shared buffer emailVerificationCode, where '*' marks an empty slot. Once no '*' is left, the
 * code goes to the view model, and the returned LiveData drives the progress overlay, the error
 * text and the success layout. Successful verifications and email updates change the user held by
 * UserManager and save it to prefs. onCreate sets up the managers and view model that onCreateView
 * and every listener read, so it has to run first.
 */
package com.dravera.ui.settings

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.dravera.core.api.Status
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.manager.UserManager
import com.dravera.core.model.FormSection
import com.dravera.ui.R
import com.dravera.ui.util.RepositoryUtil
import com.dravera.ui.util.UserUtils
import com.dravera.ui.util.ViewUtils
import com.dravera.ui.viewmodel.UserInfoViewModel

class VerifyEmailFragment : Fragment() {

    lateinit var progressLayout: View

    lateinit var userManager: UserManager

    lateinit var userInfoViewModel: UserInfoViewModel

    /**
     * Holds one slot per code field, and position N of a field maps to index N-1. For example,
     * typing 4 into the third field turns "******" into "**4***".
     */
    var emailVerificationCode: String = "******"

    private lateinit var analyticsManager: AnalyticsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These are set here, once the fragment is attached and requireContext() works.
        // onCreateView and the listeners use them without null checks, so they must be ready
        // first.
        analyticsManager = AnalyticsManager.getInstance(requireContext())

        userManager = UserManager.getInstance(requireContext())
        val pritafenRepository = RepositoryUtil.getPritafenRepository(requireContext())
        userInfoViewModel = UserInfoViewModel.getInstance(pritafenRepository)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_email_validation, container, false)

        // The host activity has to be an AppCompatActivity, or this cast throws
        // ClassCastException.
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.title = ""
        // The toolbar's back arrow and the got-it button both leave the screen by popping this
        // fragment off the back stack.
        toolbar.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }

        progressLayout = view.findViewById(R.id.network_progress_layout)

        // The subtitle names the pending address, which is the one the code was sent to. A
        // successful email update rewrites it later.
        val subtitleTextView: TextView =
            view.findViewById<TextView>(R.id.email_validation_subtitle_text_view).apply {
                this.text =
                    getString(
                        R.string.code_verification_subtitle,
                        userManager.user.emailPendingVerification
                    )
            }

        // The first message names the pending address and the second names the current email. The
        // first one is found again later by tag 0, so it has to stay first in this list.
        val messages: MutableList<String> = mutableListOf(
            getString(
                R.string.code_verification_message1,
                userManager.user.emailPendingVerification
            ),
            getString(R.string.code_verification_message2, userManager.user.email),
            getString(R.string.code_verification_message3)
        )

        val sections = mutableListOf(
            FormSection(
                title = "",
                messages = messages
            )
        )

        if (sections.isNotEmpty()) {
            // Add the sections to the view
            val layout = view.findViewById<ViewGroup>(R.id.onboarding_sections_layout)

            for (section in sections) {
                if (!section.messages.isNullOrEmpty()) {
                    // Each message gets its own inflated item view, and its text view is tagged
                    // with the message's index. The update-email success path relies on tag 0 to
                    // find and rewrite the first message.
                    section.messages.forEachIndexed { index, messageText ->
                        val messageItemView =
                            inflater.inflate(
                                R.layout.layout_information_include,
                                container,
                                false
                            ) as ViewGroup
                        val bodyTextView =
                            messageItemView.findViewById<TextView>(R.id.onboarding_information_item_text_view)

                        // The message strings may contain HTML markup, so they are rendered as
                        // spans rather than shown as raw text.
                        bodyTextView.text = HtmlCompat.fromHtml(messageText, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        bodyTextView.tag = index
                        layout.addView(messageItemView)
                    }
                }
            }
        }

        val et1 = view.findViewById<EditText>(R.id.code1_edit_text)
        val et2 = view.findViewById<EditText>(R.id.code2_edit_text)
        val et3 = view.findViewById<EditText>(R.id.code3_edit_text)
        val et4 = view.findViewById<EditText>(R.id.code4_edit_text)
        val et5 = view.findViewById<EditText>(R.id.code5_edit_text)
        val et6 = view.findViewById<EditText>(R.id.code6_edit_text)

        // Each field is wired to its previous and next field and its one-based slot. The first
        // field has no previous one, so deleting there keeps focus in place. The sixth field
        // passes itself as next, so focus stays there.
        focusNextCodeEditText(et1, null, et2, 1, view)
        focusNextCodeEditText(et2, et1, et3, 2, view)
        focusNextCodeEditText(et3, et2, et4, 3, view)
        focusNextCodeEditText(et4, et3, et5, 4, view)
        focusNextCodeEditText(et5, et4, et6, 5, view)
        focusNextCodeEditText(et6, et5, et6, 6, view)

        // Every field registers the same receive-content handler and gets the full ordered list of
        // six fields.
        ViewUtils.setOnReceiveContentListener(et1, et1, et2, et3, et4, et5, et6)
        ViewUtils.setOnReceiveContentListener(et2, et1, et2, et3, et4, et5, et6)
        ViewUtils.setOnReceiveContentListener(et3, et1, et2, et3, et4, et5, et6)
        ViewUtils.setOnReceiveContentListener(et4, et1, et2, et3, et4, et5, et6)
        ViewUtils.setOnReceiveContentListener(et5, et1, et2, et3, et4, et5, et6)
        ViewUtils.setOnReceiveContentListener(et6, et1, et2, et3, et4, et5, et6)

        // Each click starts a new request and attaches a new observer. Using viewLifecycleOwner
        // removes these observers when the view is destroyed.
        view.findViewById<Button>(R.id.resend_code_button).setOnClickListener {
            userInfoViewModel.resendEmailVerificationCode(userManager.user.id)
                .observe(viewLifecycleOwner) { result ->
                    when (result.status) {
                        // The progress overlay is shown only while loading and hidden in every
                        // other branch.
                        Status.LOADING -> {
                            progressLayout.visibility = View.VISIBLE
                        }
                        Status.SUCCESS -> {
                            progressLayout.visibility = View.GONE
                            ViewUtils.showCodeResentAlert(requireContext())
                        }
                        Status.INTERNET_ERROR -> {
                            progressLayout.visibility = View.GONE
                            ViewUtils.showInternetConnectionError(requireContext())
                        }
                        else -> {
                            progressLayout.visibility = View.GONE
                            ViewUtils.showErrorDialog(
                                requireContext(),
                                result.errorTitle.orEmpty(),
                                result.errorMessage.orEmpty()
                            )
                        }
                    }
                }
        }

        view.findViewById<Button>(R.id.update_email_button).setOnClickListener {
            showUpdateEmailAlert()
        }

        view.findViewById<Button>(R.id.got_it_button).setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        return view
    }

    /**
     * Update the user's email address when they chose to do using the prompt we've shown them
     */
    private fun showUpdateEmailAlert() {
        // dialog is declared before the view is built so the submit listener can capture it. It is
        // assigned only at create(), which is fine because clicks can only happen after show().
        val builder: AlertDialog.Builder = ViewUtils.alertDialogBuilder(requireActivity())
        val inflater = LayoutInflater.from(requireContext())
        var dialog: AlertDialog? = null

        // No parent is passed when inflating, because the dialog attaches this view through
        // setView.
        val messageView: View = inflater.inflate(R.layout.layout_update_email_dialog, null).apply {
            val emailEditText = findViewById<EditText>(R.id.update_email_edit_text)
            // This shows the address waiting for verification, not the current verified email.
            findViewById<TextView>(R.id.current_email_text_view).apply {
                text =
                    getString(
                        R.string.your_email_is,
                        userManager.user.emailPendingVerification
                    )
            }

            val errorTextView = findViewById<TextView>(R.id.update_email_error_text_view)

            val updateEmailButton = findViewById<Button>(R.id.update_email_button).apply {
                setOnClickListener {
                    val newEmail = emailEditText.text.toString()

                    // The address is checked locally first. An invalid one only shows the error
                    // text and sends no request.
                    if (UserUtils.isValidEmail(newEmail)) {
                        userInfoViewModel.updateUserEmail(userManager.user.id, newEmail)
                            .observe(viewLifecycleOwner) { result ->

                                when (result.status) {
                                    // Inside this apply, isEnabled and text refer to the dialog's
                                    // submit button. Disabling it while loading stops a second
                                    // submit, and the error view is hidden with its text reset.
                                    Status.LOADING -> {
                                        errorTextView.apply {
                                            visibility = View.INVISIBLE
                                            text = getString(R.string.please_enter_valid_email)
                                        }
                                        isEnabled = false
                                        text = getString(R.string.updating)
                                    }
                                    Status.SUCCESS -> {
                                        // Stores the pending address and code the server returned,
                                        // using an empty string for any missing field, and then
                                        // saves the user to prefs.
                                        userManager.user.apply {
                                            emailPendingVerification =
                                                result.data?.emailPendingVerification ?: ""
                                            currentEmailVerificationCode =
                                                result.data?.currentEmailVerificationCode ?: ""
                                        }
                                        userManager.saveUserToPrefs(userManager.user)

                                        // Update the subtitle with new email
                                        view?.findViewById<TextView>(R.id.email_validation_subtitle_text_view)
                                            ?.let {
                                                it.text =
                                                    getString(R.string.code_verification_subtitle, newEmail)
                                            }

                                        // Tag 0 is the first message view set up in onCreateView,
                                        // the one that names the pending address.
                                        view?.findViewWithTag<TextView>(0)?.let {
                                            it.text =
                                                getString(
                                                    R.string.code_verification_message1,
                                                    userManager.user.emailPendingVerification
                                                )
                                        }
                                        dialog?.dismiss()
                                    }
                                    // A network error closes the dialog. Other failures keep it
                                    // open and re-enable the button so the user can try again.
                                    Status.INTERNET_ERROR -> {
                                        dialog?.dismiss()
                                        ViewUtils.showInternetConnectionError(requireContext())
                                    }
                                    else -> {
                                        isEnabled = true
                                        text = getString(R.string.submit)
                                        errorTextView.apply {
                                            // The server's message is shown when there is one;
                                            // otherwise the generic invalid-email text is used.
                                            if (!result.errorMessage.isNullOrEmpty()) {
                                                text = result.errorMessage
                                            } else {
                                                text = getString(R.string.please_enter_valid_email)
                                            }
                                            visibility = View.VISIBLE
                                        }
                                    }
                                }
                            }
                    } else {
                        errorTextView.apply {
                            text = getString(R.string.please_enter_valid_email)
                            visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

        // The dialog is built only after its content view exists, and the assignment here is what
        // the submit listener's dialog?.dismiss() later sees.
        builder.setTitle(R.string.update_email)
        builder.setView(messageView)
        dialog = builder.create()
        dialog.show()
    }

    /**
     * Helper function to handle auto focus and user interactions
     */
    private fun focusNextCodeEditText(
        codeEditText: EditText,
        prevCodeEditText: EditText?,
        nextCodeEditText: EditText,
        position: Int,
        view: View?
    ) {
        codeEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Do nothing
            }

            // An emptied field puts '*' back into its slot and moves focus to the previous field.
            // Otherwise the field's text is written into the slot.
            override fun afterTextChanged(editTextChanged: Editable?) {
                var newDigit = "*"
                if (codeEditText.text.isEmpty()) {
                    prevCodeEditText?.requestFocus()
                } else {
                    newDigit = codeEditText.text.toString()
                }

                // replaceRange(position - 1, position, …) swaps exactly one slot. For position 1
                // it replaces index 0.
                emailVerificationCode = emailVerificationCode.replaceRange(
                    position - 1, position, newDigit
                )

                // The code is sent only when all six slots are filled. Every later edit that
                // leaves no '*' sends the whole code again.
                if (!emailVerificationCode.contains("*")) {
                    ViewUtils.hideKeyboard(codeEditText)

                    userInfoViewModel.verifyEmail(
                        userManager.user.id,
                        emailVerificationCode
                    ).observe(viewLifecycleOwner) { result ->
                        val errorTextView = view?.findViewById<TextView>(R.id.onboarding_error_text_view)
                        when (result.status) {
                            Status.LOADING -> {
                                progressLayout.visibility = View.VISIBLE
                                errorTextView?.visibility = View.INVISIBLE
                            }
                            Status.SUCCESS -> {
                                progressLayout.visibility = View.GONE

                                // Verification makes the pending address the account email and
                                // marks the code as "VERIFIED" before the user is saved.
                                userManager.user.apply {
                                    email = emailPendingVerification
                                    currentEmailVerificationCode = "VERIFIED"
                                }
                                userManager.saveUserToPrefs(userManager.user)

                                view?.findViewById<ViewGroup>(R.id.success_layout)
                                    ?.apply {
                                        visibility = View.VISIBLE
                                    }

                                // Reports "VERIFIED" under this key through the parent fragment
                                // manager, so any result listener registered for the key receives
                                // it.
                                parentFragmentManager.setFragmentResult(
                                    "settings_red_dot_fragment_key",
                                    bundleOf("settings_red_dot_arg" to "VERIFIED")
                                )
                            }
                            // A network error hides the progress overlay and shows a dialog, but
                            // the inline error text keeps whatever state it had.
                            Status.INTERNET_ERROR -> {
                                progressLayout.visibility = View.GONE
                                ViewUtils.showInternetConnectionError(requireContext())
                            }
                            else -> {
                                progressLayout.visibility = View.GONE
                                // The server's error message is shown when present; otherwise a
                                // generic failure string is used.
                                if (!result.errorMessage.isNullOrEmpty()) {
                                    errorTextView?.text = result.errorMessage
                                } else {
                                    errorTextView?.text = getString(R.string.general_something_went_wrong)
                                }
                                errorTextView?.visibility = View.VISIBLE
                            }
                        }
                    }
                } else {
                    // Focus moves forward only when a character was entered and the code is still
                    // incomplete. After deletions, focus has already moved back.
                    if (codeEditText.text.isNotEmpty()) {
                        nextCodeEditText.requestFocus()
                    }
                }
            }
        })
    }
}

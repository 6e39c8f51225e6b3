/*
 * Collects an email, password and referral code for a new study account, checks them locally, and
 * submits them through FormOnboardingViewModel.createStudyAccount while observing the returned
 * status stream. A referral code can also arrive in a Firebase dynamic link, which fills in and
 * locks the referral field. Each error status re-enables the create button, hides the progress bar
 * and shows either an inline field error or one of several alert dialogs built by ViewUtils. On
 * success the new user is saved through the view model, and the task is replaced by MainActivity
 * or FormOnboardingActivity depending on the response's isSham flag.
 */
package io.pritafen.study

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.pritafen.MainActivity
import com.pritafen.R
import com.pritafen.databinding.ActivityCreateAccountBinding
import com.dravera.core.api.Status
import com.dravera.core.api.response.NewUserResponse
import com.dravera.core.manager.UserManager

import io.pritafen.activity.WebViewActivity
import com.dravera.core.manager.AnalyticsManager
import io.pritafen.onboarding.FormOnboardingActivity
import com.dravera.ui.settings.ResetErrorTextWatcher
import com.dravera.ui.util.UserUtils
import com.dravera.ui.util.RepositoryUtil
import com.dravera.ui.util.ViewUtils
import com.dravera.ui.viewmodel.ViewModelFactory
import io.pritafen.viewmodel.FormOnboardingViewModel

/**
 * Sign-up screen; both lateinit fields below are set in onCreate before any listener can fire, so
 * every handler may use them directly.
 */
class CreateAccountActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCreateAccountBinding
    private lateinit var formOnboardingViewModel: FormOnboardingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model comes from ViewModelProvider with a factory built on the app repository,
        // so it outlives configuration changes and is shared by both createAccount overloads.
        formOnboardingViewModel = ViewModelProvider(this, ViewModelFactory(RepositoryUtil.getPritafenRepository(applicationContext))).get(FormOnboardingViewModel::class.java)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_create_account)

        // Each field gets a watcher tied to its own layout, so editing one field touches only that
        // field's error state.
        with(binding.emailEditText) { addTextChangedListener(ResetErrorTextWatcher(binding.emailTextLayout)) }
        with(binding.passwordEditText) { addTextChangedListener(ResetErrorTextWatcher(binding.passwordTextLayout)) }
        with(binding.referralEditText) { addTextChangedListener(ResetErrorTextWatcher(binding.referralTextLayout)) }

        // Pressing the keyboard action with id 6 in the last field submits the form just like the
        // button; any other action returns false and is left to the default handling.
        binding.referralEditText.setOnEditorActionListener { _: TextView, actionId: Int, _: KeyEvent? ->
            if (actionId == 6) {
                createAccount()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        binding.signInTextView
            .setOnClickListener {
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
            }
        binding.createAccountButton.setOnClickListener { createAccount() }

        // The password visibility toggle is shown only while the field has focus; losing focus
        // removes the end icon.
        binding.passwordEditText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if (binding.passwordTextLayout.endIconMode != TextInputLayout.END_ICON_PASSWORD_TOGGLE) {
                    binding.passwordTextLayout.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
                }
            } else {
                binding.passwordTextLayout.endIconMode = TextInputLayout.END_ICON_NONE
            }
        }

        // Terms and privacy links open in the in-app WebViewActivity, which reads the page address
        // from the "url_arg" extra.
        binding.acceptTermsTextView
            .setOnClickListener {
                val intent = Intent(this, WebViewActivity::class.java).apply {
                    putExtra("url_arg", "https://www.company.example/terms/")
                }
                startActivity(intent)
            }
        binding.acceptPolicyTextView
            .setOnClickListener {
                val intent = Intent(this, WebViewActivity::class.java).apply {
                    putExtra("url_arg", "https://www.company.example/privacy/")
                }
                startActivity(intent)
            }

        // Reads any pending dynamic link from the launching intent; a null result means the screen
        // was not opened from such a link, and the form stays as it is.
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener { linkData: PendingDynamicLinkData? ->
                if (linkData != null) {
                    // Get code
                    var code = ""
                    // "refer" takes precedence over "ref": a link with ?ref=ABC yields "ABC", and
                    // one carrying both parameters uses the refer value.
                    if (linkData.link?.getQueryParameter("refer") != null) {
                        code = linkData.link?.getQueryParameter("refer").toString().trim()
                    } else if (linkData.link?.getQueryParameter("ref") != null) {
                        code = linkData.link?.getQueryParameter("ref").toString().trim()
                    }
                    // A value that trims down to nothing leaves the field editable and logs no
                    // referral event.
                    if (code.isNotEmpty()) {
                        binding.referralEditText.setText(code)
                        // Disabling the field keeps a link-supplied code from being edited before
                        // submission.
                        binding.referralEditText.isEnabled = false
                        AnalyticsManager.getInstance(applicationContext).logEvent("referral_received")
                    }
                }
            }
            .addOnFailureListener { }
    }

    /**
     * Runs all three checks rather than stopping at the first failure, so several errors can show
     * at once; a bad email with an empty referral code sets both layout errors and returns false.
     */
    private fun isValidForm(userEmail: String, userPassword: String, referralCode: String): Boolean {
        var isValid = true
        if (!UserUtils.isValidEmail(userEmail)) {
            binding.emailTextLayout.error = resources.getString(R.string.please_enter_valid_email)
            isValid = false
        }
        if (UserUtils.isPasswordTooShort(userPassword)) {
            binding.passwordTextLayout.error = resources.getString(R.string.password_must_be_at_least)
            isValid = false
        }
        // The referral code is required; only emptiness is checked here, and whether the code is
        // valid is left to the server's ERROR_REFERRAL_INVALID status.
        if (referralCode.isEmpty()) {
            binding.referralTextLayout.error = resources.getString(R.string.alert_referral_empty)
            isValid = false
        }
        return isValid
    }

    private fun createAccount() {
        ViewUtils.hideKeyboard(binding.root)
        val email = binding.emailEditText.text.toString()
        val password = binding.passwordEditText.text.toString()
        val referralCode = binding.referralEditText.text.toString()
        // Only a form that passes isValidForm reaches the network call; otherwise the inline
        // errors set during validation are all the user sees.
        if (isValidForm(email, password, referralCode)) createAccount(email, password, referralCode)
    }

    /**
     * Sends the request with marketing emails always off and reacts to each status the returned
     * LiveData emits, keeping the button disabled from LOADING until a final status arrives.
     */
    private fun createAccount(userEmail: String, userPassword: String, referralCode: String) =
        formOnboardingViewModel.createStudyAccount(userEmail, userPassword, referralCode, allowsMarketingEmails = false)
            .observe(this) { loadingResource ->
                when (loadingResource.status) {
                    Status.LOADING -> {
                        // loading/progress bar
                        binding.progressBar.visibility = View.VISIBLE
                        binding.createAccountButton.isEnabled = false
                    }
                    // SUCCESS with no data counts as a failure: the server message goes into a
                    // dialog if there is one, and the generic error is shown otherwise.
                    Status.SUCCESS -> {
                        val data = loadingResource.data as NewUserResponse?

                        if (data == null) {
                            binding.progressBar.visibility = View.GONE
                            binding.createAccountButton.isEnabled = true
                            if (loadingResource.errorMessage.isNullOrEmpty()) {
                                showGenericError()
                            } else {
                                showErrorDialog(loadingResource.errorMessage.toString())
                            }
                            return@observe
                        }

                        // A missing isSham counts as false, so the user goes to form onboarding
                        // rather than MainActivity; the same flag also sets gdprComplete.
                        val createShamAccount = data.isSham ?: false
                        formOnboardingViewModel.saveNewUser(UserManager.getInstance(applicationContext), userEmail, data, createShamAccount, gdprComplete = createShamAccount)

                        // The two flags clear the existing task, so Back from the next screen
                        // cannot return to sign-up or to the screens below it.
                        val destinationActivity = if (createShamAccount) MainActivity::class.java else FormOnboardingActivity::class.java
                        val intent = Intent(this, destinationActivity).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        }
                        startActivity(intent)
                    }
                    Status.INTERNET_ERROR -> {
                        binding.progressBar.visibility = View.GONE
                        binding.createAccountButton.isEnabled = true
                        ViewUtils.showInternetConnectionError(this)
                    }
                    Status.ERROR -> {
                        //create account error
                        binding.progressBar.visibility = View.GONE
                        binding.createAccountButton.isEnabled = true
                        showGenericError()
                    }
                    // An invalid referral code becomes an inline error on the referral field
                    // rather than a dialog.
                    Status.ERROR_REFERRAL_INVALID -> {
                        // referral code is invalid
                        binding.progressBar.visibility = View.GONE
                        binding.createAccountButton.isEnabled = true
                        showInvalidReferralCode()
                    }
                    Status.ERROR_ACCOUNT_EXISTS -> {
                        // account exists
                        binding.progressBar.visibility = View.GONE
                        binding.createAccountButton.isEnabled = true
                        showAccountExistError()
                    }
                    Status.ERROR_MAX_LIMIT -> {
                        // referral limit reached
                        binding.progressBar.visibility = View.GONE
                        binding.createAccountButton.isEnabled = true
                        showReferralMaxError()
                    }
                    Status.ERROR_INVALID_BROADCAST -> {
                        //create account error
                        binding.progressBar.visibility = View.GONE
                        binding.createAccountButton.isEnabled = true
                        showGenericError()
                    }
                    // Password rules from the server are shown word for word when a message is
                    // present, and fall back to the generic dialog when it is not.
                    Status.ERROR_PASSWORD_VALIDATION -> {
                        binding.progressBar.visibility = View.GONE
                        binding.createAccountButton.isEnabled = true
                        if (loadingResource.errorMessage.isNullOrEmpty()) {
                            showGenericError()
                        } else {
                            showErrorDialog(loadingResource.errorMessage.toString())
                        }
                    }
                    else -> {
                    }
                }
            }

    /**
     * Offers two ways out when the email is already registered: the positive button opens
     * LoginActivity, and the negative one returns focus to the email field so it can be changed.
     */
    private fun showAccountExistError() {
        ViewUtils.alertDialogBuilder(this).apply {
            setTitle(R.string.account_creation_error)
            setMessage(R.string.could_not_create_account_study)
            setPositiveButton(R.string.sign_in) { _: DialogInterface, _: Int ->
                startActivity(Intent(this@CreateAccountActivity, LoginActivity::class.java))
            }
            setNegativeButton(R.string.change_email) { _, _ ->
                binding.emailEditText.requestFocus()
            }
        }.show()
    }

    /**
     * The generic dialog has only a contact button, which opens the help form through
     * routeToHelpCenter.
     */
    private fun showGenericError() {
        ViewUtils.alertDialogBuilder(this).apply {
            setTitle(R.string.account_creation_error)
            setMessage(R.string.general_something_went_wrong)
            setNegativeButton(R.string.contact_us) { _, _ ->
                routeToHelpCenter()
            }
        }.show()
    }

    private fun showReferralMaxError() {
        ViewUtils.alertDialogBuilder(this).apply {
                setTitle(R.string.account_creation_error)
                setMessage(R.string.referral_max_error_study)
                setPositiveButton(R.string.ok, null)
            }.show()
    }
    /**
     * Leaves the layout alone when its error is already enabled, so an earlier message such as the
     * empty-code warning stays in place.
     */
    private fun showInvalidReferralCode() {
        if (!binding.referralTextLayout.isErrorEnabled) {
            binding.referralTextLayout.error = resources.getString(R.string.alert_incorrect_referral)
        }
    }

    /**
     * Logs the analytics event first, then hands the help request form to whatever app handles
     * ACTION_VIEW, usually a browser.
     */
    private fun routeToHelpCenter() {
        AnalyticsManager.getInstance(applicationContext).logEvent("web_feedback_open_from_error")
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://support.company.example/hc/en-us/requests/new")))
    }

    /**
     * Shows a server-supplied message as is, with a single OK button that only closes the dialog.
     */
    private fun showErrorDialog(errorMessage: String) {
        ViewUtils.alertDialogBuilder(this).apply {
            setTitle(R.string.account_creation_error)
            setMessage(errorMessage)
            setPositiveButton(R.string.ok, null)
        }.show()
    }
}

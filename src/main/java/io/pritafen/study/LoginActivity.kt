/*
 * Checks an email and password on the device, then sends them through the view model's login and
 * routes the user based on the result. onCreate wires up the fields. Text watchers clear the
 * errors, the password end icon changes with focus, and both the keyboard's done action and the
 * login button call the no-argument loginUser. That method checks the form before calling the
 * two-argument overload. That overload observes the returned LiveData, toggling the progress bar
 * and button on each status. On success it either clears the task to the study-ended screen or
 * saves the user and clears the task to the main screen.
 */
package io.pritafen.study

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputLayout
import com.pritafen.MainActivity
import com.pritafen.R
import com.pritafen.databinding.ActivityLoginBinding
import com.dravera.core.api.Status
import com.dravera.core.manager.UserManager
import io.pritafen.activity.StudyEndedActivity
import com.dravera.ui.settings.ResetErrorTextWatcher
import com.dravera.ui.util.UserUtils
import com.dravera.ui.util.RepositoryUtil
import com.dravera.ui.util.ViewUtils
import com.dravera.ui.viewmodel.ViewModelFactory
import io.pritafen.viewmodel.FormOnboardingViewModel

class LoginActivity : AppCompatActivity() {

    private lateinit var formOnboardingViewModel: FormOnboardingViewModel
    private lateinit var binding : ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model comes from a factory given the repository built from the application
        // context, so it outlives configuration changes of this activity.
        formOnboardingViewModel = ViewModelProvider(this, ViewModelFactory(RepositoryUtil.getPritafenRepository(applicationContext))).get(FormOnboardingViewModel::class.java)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login)

        setSupportActionBar(binding.toolbar)
        // The title is set blank, so the toolbar shows no title text.
        supportActionBar?.title = ""

        binding.emailEditText.addTextChangedListener(ResetErrorTextWatcher(binding.emailTextLayout))
        binding.passwordEditText.addTextChangedListener(ResetErrorTextWatcher(binding.passwordTextLayout))
        // The password toggle icon is shown only while the field has focus, and the mode is not
        // set again if it is already the toggle.
        binding.passwordEditText.setOnFocusChangeListener { _, b ->
            if (b) {
                if (binding.passwordTextLayout.endIconMode != TextInputLayout.END_ICON_PASSWORD_TOGGLE) {
                    binding.passwordTextLayout.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
                }
            } else {
                binding.passwordTextLayout.endIconMode = TextInputLayout.END_ICON_NONE
            }
        }

        // Returning true consumes the done action; any other action returns false so default
        // handling runs.
        binding.passwordEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                loginUser()
                return@setOnEditorActionListener true
            }
            false
        }

        binding.toolbar.setNavigationOnClickListener {
            ViewUtils.hideKeyboard(it)
            finish()
        }

        binding.forgotPasswordButton.setOnClickListener {
            val intent = Intent(this, ResetPasswordActivity::class.java)
            // The typed email is passed as is, even when empty or invalid.
            intent.putExtra("reset_pwd_email_extra", binding.emailEditText.text.toString())
            startActivity(intent)
        }

        binding.loginButton.setOnClickListener {
            loginUser()
        }
    }

    /**
     * Both checks always run, with no early return, so both fields can show an error at once; the
     * result is false if either failed.
     */
    private fun isValidForm(email: String, password: String): Boolean {
        var isValid = true

        if (!UserUtils.isValidEmail(email)) {
            isValid = false
            binding.emailTextLayout.error = resources.getString(R.string.please_enter_valid_email)
        }
        if (UserUtils.isPasswordTooShort(password)) {
            isValid = false
            binding.passwordTextLayout.error = resources.getString(R.string.password_must_be_at_least)

        }
        return isValid
    }

    private fun loginUser() {
        // The keyboard is hidden first, even when the form then fails to validate.
        ViewUtils.hideKeyboard(binding.root)
        val email = binding.emailEditText.text.toString()
        val password = binding.passwordEditText.text.toString()
        if (isValidForm(email, password)) {
            loginUser(email, password)
        }
    }

    private fun loginUser(email: String, password: String) {
        // Each call observes the LiveData returned by this call, tied to this activity's
        // lifecycle; LOADING disables the button so it cannot be pressed again while the request
        // runs.
        formOnboardingViewModel.loginUser(email, password).observe(this, { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    binding.progressBar.visibility = View.VISIBLE
                    binding.loginButton.isEnabled = false
                }
                Status.SUCCESS -> {
                    // A SUCCESS with null data is treated like a failure: the button is enabled
                    // again and the generic alert is shown.
                    resource.data?.let {
                        val userManager = UserManager.getInstance(applicationContext)
                        resource.data?.let { loginUserResponse ->
                            if (loginUserResponse.userId != userManager.user.id) {
                                userManager.deleteUser() // drop the stored user when a different user logs in
                            }
                            // Only an explicit true goes to the study-ended screen; null or false
                            // takes the else branch. Neither branch hides the progress bar, since
                            // both clear the task.
                            if (loginUserResponse.endOfTreatment == true) {
                                val i = Intent(this, StudyEndedActivity::class.java)
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                startActivity(i)
                            } else {
                                // The user built from the response and the typed email is saved
                                // before MainActivity starts.
                                userManager.saveUserToPrefs(formOnboardingViewModel.updateUserFromResponse(loginUserResponse, email))
                                val i = Intent(this, MainActivity::class.java)
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                startActivity(i)
                            }
                        }
                    } ?: run {
                        binding.progressBar.visibility = View.GONE
                        binding.loginButton.isEnabled = true
                        showGenericLoginAlert()
                    }
                }
                // Network failures get their own message, while every other status falls to the
                // generic alert below.
                Status.INTERNET_ERROR -> {
                    binding.progressBar.visibility = View.GONE
                    binding.loginButton.isEnabled = true
                    ViewUtils.showInternetConnectionError(this)
                }
                else -> {
                    binding.progressBar.visibility = View.GONE
                    binding.loginButton.isEnabled = true
                    showGenericLoginAlert()
                }
            }
        })
    }

    /**
     * The OK button has an empty handler, so it only closes the dialog.
     */
    private fun showGenericLoginAlert() {
        val alertBuilder = ViewUtils.alertDialogBuilder(this).apply {
            setTitle(R.string.please_try_again)
            setMessage(R.string.email_or_password_incorrect)
            setPositiveButton(R.string.ok) { _, _ -> }
        }
        alertBuilder.show()
    }
}

/*
 * Lets the user request a password reset for an email address, with the field prefilled from the
 * RESET_PWD_EMAIL_EXTRA intent extra. The keyboard's Done action and the reset button both call
 * resetPassword(), which hides the keyboard and checks the text with UserUtils.isValidEmail. If
 * the address is valid, it asks the view model's resetUserPassword for a LiveData result. Each
 * status of that result then sets the progress bar, the button's enabled state and the dialog or
 * error message. The view model is created before the layout is bound, and the binding exists
 * before any listener uses it.
 */
package io.pritafen.study

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pritafen.R
import com.pritafen.databinding.ActivityResetPasswordBinding
import com.dravera.core.api.Status
import com.dravera.ui.settings.ResetErrorTextWatcher
import com.dravera.ui.util.UserUtils
import com.dravera.ui.util.RepositoryUtil
import com.dravera.ui.util.ViewUtils
import com.dravera.ui.viewmodel.ViewModelFactory
import io.pritafen.viewmodel.FormOnboardingViewModel

class ResetPasswordActivity : AppCompatActivity() {

    private lateinit var binding: ActivityResetPasswordBinding
    private lateinit var formOnboardingViewModel: FormOnboardingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider scopes the view model to this activity, so it outlives configuration
        // changes; the factory is built on a repository from the application context.
        formOnboardingViewModel = ViewModelProvider(this, ViewModelFactory(RepositoryUtil.getPritafenRepository(applicationContext))).get(FormOnboardingViewModel::class.java)
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_reset_password)

        setSupportActionBar(binding.toolbar)
        // An empty title leaves only the toolbar's navigation icon and any other toolbar content
        // visible.
        supportActionBar?.setTitle("")
        binding.toolbar.setNavigationOnClickListener {
            ViewUtils.hideKeyboard(it)
            finish()
        }

        // If the extra is missing, getStringExtra returns null and the field starts empty.
        binding.emailEditText.setText(intent.getStringExtra(RESET_PWD_EMAIL_EXTRA))
        binding.emailEditText.addTextChangedListener(
            ResetErrorTextWatcher(binding.emailTextLayout)
        )
        // Only the Done action submits and returns true to consume the event; other actions return
        // false, so the default handling still runs.
        binding.emailEditText.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    resetPassword()
                    true
                }
                else -> false
            }
        }

        binding.resetPasswordButton.setOnClickListener {
            resetPassword()
        }
    }

    /**
     * Invalid input stops here, and no request is made.
     */
    private fun resetPassword() {
        ViewUtils.hideKeyboard(binding.root)
        val email = binding.emailEditText.text.toString()
        if (isValidForm(email)) {
            resetPassword(email)
        }
    }

    /**
     * On failure it puts the error message on the email layout and returns false.
     */
    private fun isValidForm(email: String): Boolean {
        if (!UserUtils.isValidEmail(email)) {
            binding.emailTextLayout.error = resources.getString(R.string.please_enter_valid_email)
            return false
        }
        return true
    }

    /**
     * LOADING shows the spinner and disables the button so the request cannot be sent twice.
     * SUCCESS leaves both as they are and shows a dialog whose sign-in button closes the activity.
     * Both error branches hide the spinner and re-enable the button so the user can retry.
     */
    private fun resetPassword(email: String) {
        formOnboardingViewModel.resetUserPassword(email)
            .observe(this, Observer { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    binding.progressBar.visibility = View.VISIBLE
                    binding.resetPasswordButton.isEnabled = false
                }
                Status.SUCCESS -> {
                    val dialogBuilder = ViewUtils.alertDialogBuilder(this@ResetPasswordActivity)
                    dialogBuilder.setTitle(R.string.password_reset)
                    dialogBuilder.setMessage(R.string.password_reset_description)
                    dialogBuilder.setPositiveButton(R.string.sign_in) { _, _ -> finish() }
                    dialogBuilder.show()
                }
                Status.INTERNET_ERROR -> {
                    binding.progressBar.visibility = View.GONE
                    binding.resetPasswordButton.isEnabled = true
                    ViewUtils.showInternetConnectionError(this@ResetPasswordActivity)
                }
                else -> {
                    binding.progressBar.visibility = View.GONE
                    binding.resetPasswordButton.isEnabled = true
                    Toast.makeText(applicationContext, R.string.general_something_went_wrong, Toast.LENGTH_LONG).show()
                }
            }
        })
    }
}

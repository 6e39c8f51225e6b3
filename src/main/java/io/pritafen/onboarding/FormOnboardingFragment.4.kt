package io.pritafen.onboarding

import android.animation.Animator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.pritafen.R
import com.dravera.core.api.ApiClient
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.manager.UserManager
import com.dravera.core.model.FormData
import com.dravera.core.model.FormOnboarding
import com.dravera.core.model.FormPage
import com.dravera.core.util.getBuildType
import com.dravera.ui.PritafenUIKit
import com.dravera.ui.extensions.isDarkTheme
import com.dravera.ui.util.ViewUtils

class FormOnboardingFragment : Fragment() {

    interface OnFormOnboardingListener {
        fun onNextPage()
        fun onNextPageType(pageType: FormPageType)
        fun onTopicListSet(topics: Array<String>)
        fun onDateOfBirthSet(dateOfBirth: String)
        fun onAccessCodeSet(accessCode: String)
        fun onUserNameSet(name: String?)
        fun displaySecurityFragment()
        fun onFormOnboardingSet(formOnboarding: FormOnboarding)
        fun onBroadcastSet(position: Int, payload: String)
    }

    /**
     * These lateinit properties must be assigned before any handler that uses them runs; reading
     * one unset throws UninitializedPropertyAccessException.
     */
    lateinit var analyticsManager: AnalyticsManager
    lateinit var userManager: UserManager

    private var fragmentTitle: String = ""
    /**
     * Shared by setLottieAnimations and setScaleAnimation: the first animation of either kind
     * plays in full, and every later one is shortened because both set this to true.
     */
    private var skipAnimation = false

    /**
     * This must be set before any page button or link is tapped.
     */
    lateinit var onFormOnboardingListener: OnFormOnboardingListener

    private fun onSignInButtonClicked(
        emailEditText: EditText,
        passwordEditText: EditText,
        signInButton: Button,
        progressLayout: View,
        emailErrorTextView: TextView,
        passwordErrorTextView: TextView
    ) {
        validateUser(emailEditText, passwordEditText, signInButton, progressLayout, emailErrorTextView, passwordErrorTextView)
    }

    private fun onSignInEditorAction(
        emailEditText: EditText,
        passwordEditText: EditText,
        signInButton: Button,
        progressLayout: View,
        emailErrorTextView: TextView,
        passwordErrorTextView: TextView,
        actionId: Int
    ): Boolean {
        // Only IME_ACTION_DONE is consumed; other actions return false so the default handling
        // still runs.
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            validateUser(emailEditText, passwordEditText, signInButton, progressLayout, emailErrorTextView, passwordErrorTextView)
            true
        } else {
            false
        }
    }

    private fun onNameEditorAction(
        nameEditText: EditText,
        progressLayout: View,
        errorTextView: TextView,
        bgView: View,
        actionId: Int
    ): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            // The keyboard is hidden before validation.
            ViewUtils.hideKeyboard(nameEditText)
            validateName(nameEditText, progressLayout, errorTextView, bgView)
            true
        } else {
            false
        }
    }

    // Shows the first message of the page, or a greeting when the page has none.
    private fun showStepText(
        page: FormPage?,
        stepTextView: TextView,
        typingIndicatorLayout: View,
        typingIndicatorView: View
    ) {
        val messages = page?.data?.messages
        if (!messages.isNullOrEmpty()) {
            stepTextView.text = messages[0]
            // The spoken description uses a single ellipsis character instead of three periods.
            // The greeting branch leaves contentDescription as it was.
            stepTextView.contentDescription = messages[0].replace("...", "\u2026")
        } else {
            stepTextView.text = getString(R.string.onboarding_hi)
        }
        typingIndicatorLayout.visibility = View.VISIBLE
        setScaleAnimation(stepTextView, typingIndicatorView, typingIndicatorLayout)
    }

    // Lets the user keep the current API host or enter another one.
    private fun showHostPicker() {
        val builder = ViewUtils.alertDialogBuilder(requireActivity())
        builder.setTitle(R.string.select_host)
        // An empty stored host falls back to the default host for this build type and dev flag.
        var currentHost: String = userManager.user.cieHost
        if (currentHost.isEmpty()) {
            currentHost = ApiClient.getHost(
                requireContext(),
                PritafenUIKit.pritafenConfig.isDevBuild,
                getBuildType(PritafenUIKit.pritafenConfig.clientAppId)
            )
        }
        // This fixed value is what the dialog lists, pre-fills and compares the edited text
        // against.
        val host = currentHost
        val items = arrayOf<CharSequence>(host, getString(R.string.other_host))
        // Item 0 is preselected. Choosing it saves the current host and keeps the dialog open;
        // choosing the other item opens a text dialog instead.
        builder.setSingleChoiceItems(items, 0) { dialog, which ->
            if (which == 0) {
                setDomainInSharedPrefs(host)
            } else {
                dialog?.dismiss()
                val hostDialogBuilder = ViewUtils.alertDialogBuilder(requireActivity())
                hostDialogBuilder.setTitle(R.string.other_host)
                val layout = FrameLayout(requireActivity())
                layout.setPadding(
                    resources.getDimension(R.dimen.def_16).toInt(),
                    0,
                    resources.getDimension(R.dimen.def_16).toInt(),
                    0
                )
                val editText = EditText(requireActivity())
                editText.setText(host)
                layout.addView(editText)
                hostDialogBuilder.setView(layout)
                hostDialogBuilder.setPositiveButton(R.string.ok) { hostDialog, _ ->
                    hostDialog?.dismiss()
                    // The host is only saved when the edited text differs from the one shown.
                    if (editText.text.toString() != host) {
                        setDomainInSharedPrefs(editText.text.toString())
                    }
                }
                hostDialogBuilder.create().show()
            }
        }
        // With a null listener, OK only dismisses the dialog.
        builder.setPositiveButton(R.string.ok, null)
        builder.create().show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // fragmentTitle is only non-empty if setUpTitleAccessibility ran before this point, so
        // later calls are not announced.
        if (fragmentTitle.isNotEmpty()) {
            view.announceForAccessibility(fragmentTitle)
        }
    }

    private fun setLottieAnimations(
        view: View,
        startAnimation: Int,
        loopAnimation: Int,
        introAnimation: Boolean = false,
        conversationInput: Boolean = false
    ) {
        val startAnimationView = view.findViewById<LottieAnimationView>(R.id.lottie_ob_animation_start)
        // 0 means no resource was given, so the view keeps the animation it already has.
        if (startAnimation != 0) {
            startAnimationView.setAnimation(startAnimation)
        }

        val loopAnimationView = view.findViewById<LottieAnimationView>(R.id.lottie_ob_animation_loop)
        if (loopAnimation != 0) {
            loopAnimationView.setAnimation(loopAnimation)
        }

        // This overrides both resources set above, whatever startAnimation and loopAnimation were,
        // and picks the dark or light pair from the theme.
        if (conversationInput) {
            if (requireActivity().isDarkTheme()) {
                startAnimationView.setAnimation(R.raw.conversation_input_dark)
                loopAnimationView.setAnimation(R.raw.pritafen_circle_swaying_dark)
            } else {
                startAnimationView.setAnimation(R.raw.conversation_input_light)
                loopAnimationView.setAnimation(R.raw.pritafen_circle_swaying_light)
            }
        }

        // The intro path never starts the start animation itself. The first time, it fades the
        // container in over 1.5 s after a 3 s delay. On later calls it shows the container and
        // loop view at once.
        if (introAnimation) {
            if (skipAnimation) {
                view.findViewById<ViewGroup>(R.id.onboarding_container).animate().alpha(1.0f).start()
                loopAnimationView.visibility = View.VISIBLE
                startAnimationView.visibility = View.INVISIBLE
                loopAnimationView.playAnimation()
            } else {
                view.findViewById<ViewGroup>(R.id.onboarding_container).animate().alpha(1.0f)
                    .setDuration(1500).setStartDelay(3000).start()
            }
            skipAnimation = true
        } else {
            startAnimationView.playAnimation()
        }

        // A new listener is added on each call. When the start animation ends, it hides the start
        // view and hands over to the looping view.
        startAnimationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                startAnimationView.visibility = View.INVISIBLE
                loopAnimationView.visibility = View.VISIBLE
                loopAnimationView.playAnimation()
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    private fun setToolbar(view: View, eventLabel: String? = null) {
        view.findViewById<Toolbar>(R.id.toolbar)?.let {
            it.setNavigationOnClickListener(View.OnClickListener {
                // The event is logged only when a label was passed.
                eventLabel?.let {
                    analyticsManager.logEvent(eventLabel)
                }
                // activity is null once the fragment is detached, and then the back press is
                // skipped.
                activity?.onBackPressed()
            })
        }
    }

    private fun setUpTitleAccessibility(textView: TextView?) {
        if (textView != null) {
            ViewCompat.setAccessibilityHeading(textView, true)
            fragmentTitle = textView.text.toString()
        }
    }

    private fun setScaleAnimation(
        stepText: View,
        typingIndicator: View,
        containerView: View
    ) {
        // Once any animation has run, the bubble only gets its background; the scale animation
        // from ViewUtils runs only on the first call.
        if (skipAnimation) {
            stepText.setBackgroundResource(R.drawable.ob_bubble_bg)
        } else {
            ViewUtils.setScaleAnimation(stepText, typingIndicator, containerView)
        }
        skipAnimation = true
    }

    private fun setCreateAccountView(view: View, createAccountData: FormData?) {
        val titleTextView = view.findViewById<TextView>(R.id.title_text_view)
        titleTextView.text = createAccountData?.title

        // Defaults to 10 unless the password field supplies minimumLength. A null minimumLength
        // keeps the current value.
        var minimumPasswordLength = 10
        createAccountData?.fields?.forEach {
            if (it.key == "email") {
                view.findViewById<TextView>(R.id.email_text_view).text = it.title
            }
            if (it.key == "password") {
                view.findViewById<TextView>(R.id.password_text_view).text = it.title
                if (!it.requirementsText.isNullOrEmpty()) {
                    with(view.findViewById<TextView>(R.id.password_requirements_text_view)) {
                        text = it.requirementsText
                        visibility = View.VISIBLE
                    }
                }
                minimumPasswordLength = it.minimumLength ?: minimumPasswordLength
            }
        }

        setUpTitleAccessibility(titleTextView)
        // The progress layout is looked up in the activity, not in this fragment's view.
        val progressLayout = requireActivity().findViewById<View>(R.id.network_progress_layout)
        val emailEditText = view.findViewById<EditText>(R.id.email_edit_text)
        val passwordEditText = view.findViewById<EditText>(R.id.password_edit_text)
        val emailErrorTextView = view.findViewById<TextView>(R.id.email_error_text_view)
        val passwordErrorTextView = view.findViewById<TextView>(R.id.password_error_text_view)
        val createAccountButton = view.findViewById<Button>(R.id.create_account_button)
        createAccountButton.text = createAccountData?.button
        val signInTextView = view.findViewById<TextView>(R.id.create_account_sign_in_text_view)
        signInTextView.setOnClickListener {
            analyticsManager.logEvent("intro_create_account_signin")
            onFormOnboardingListener.onNextPageType(FormPageType.signIn)
        }
        ViewUtils.setAccessibilityDelegate(signInTextView, getString(R.string.button), getString(R.string.move_to_signin_screen))

        createAccountButton.setOnClickListener {
            validateAccount(emailEditText, passwordEditText, createAccountButton, progressLayout, emailErrorTextView, passwordErrorTextView, minimumPasswordLength)
        }

        // The keyboard's Done action runs the same validation as the button.
        passwordEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                validateAccount(emailEditText, passwordEditText, createAccountButton, progressLayout, emailErrorTextView, passwordErrorTextView, minimumPasswordLength)
                true
            } else {
                false
            }
        }

        // Focusing either field clears both errors. The email error stays INVISIBLE so it keeps
        // its space, while the password error is GONE and collapses.
        emailEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                emailErrorTextView.visibility = View.INVISIBLE
                passwordErrorTextView.visibility = View.GONE
                emailEditText.setBackgroundResource(R.drawable.input_area_border_background)
                passwordEditText.setBackgroundResource(R.drawable.input_area_border_background)
            }
        }

        passwordEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                emailErrorTextView.visibility = View.INVISIBLE
                passwordErrorTextView.visibility = View.GONE
                emailEditText.setBackgroundResource(R.drawable.input_area_border_background)
                passwordEditText.setBackgroundResource(R.drawable.input_area_border_background)
            }
        }
        ViewUtils.setAccessibilityDelegate(createAccountButton, contentDescription = getString(R.string.move_to_next_screen))
    }

}

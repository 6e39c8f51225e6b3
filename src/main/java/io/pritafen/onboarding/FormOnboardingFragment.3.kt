package io.pritafen.onboarding

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.BundleCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.pritafen.R
import com.dravera.core.api.Resource
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.manager.UserManager
import com.dravera.core.model.FormOnboarding
import com.dravera.core.model.FormPage
import com.dravera.ui.extensions.isDarkTheme
import com.dravera.ui.manager.BiometricManager
import com.dravera.ui.util.ImageUtils
import com.dravera.ui.util.ViewUtils
import com.dravera.ui.util.applyCustomMarkdown
import com.dravera.ui.util.handleCustomPhoneNumber
import com.dravera.ui.viewmodel.UserInfoViewModel
import io.pritafen.activity.WebViewActivity
import java.util.GregorianCalendar
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

/**
 * A single fragment renders every onboarding page. The page type from the arguments picks the
 * layout, the analytics screen name and the listeners, and forward navigation goes through
 * OnFormOnboardingListener.
 */
class FormOnboardingFragment : Fragment() {
    @Inject
    lateinit var analyticsManager: AnalyticsManager
    @Inject
    lateinit var userManager: UserManager

    /**
     * Must be assigned from outside before the sign-in or email-validation actions are used; this
     * fragment never creates it.
     */
    lateinit var userInfoViewModel: UserInfoViewModel

    /**
     * Set once the conversation page is left. After that the name page shows its response
     * immediately, and the conversation page starts with no delay and all messages listed.
     */
    private var skipAnimation = false
    /**
     * Must be assigned before onCreateView runs; every page uses it, and splash calls it during
     * view creation.
     */
    lateinit var onFormOnboardingListener: OnFormOnboardingListener
    /**
     * Implemented by the host to move the flow forward and to receive the values collected on each
     * page.
     */
    interface OnFormOnboardingListener {
        fun onNextPage()
        fun onNextPageType(pageType: FormPageType)
        fun onUserNameSet(name: String)
        fun onDateOfBirthSet(dateOfBirth: String)
        fun onAccessCodeSet(accessCode: String)
        fun onTopicListSet(topics: Array<String>)
        fun onBroadcastSet(position: Int, payload: String)
        fun onFormOnboardingSet(formOnboarding: FormOnboarding)
        fun displaySecurityFragment()
    }

    // Inflates and wires the screen for the page type given in the arguments
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A parcelable FormPage takes precedence over "page_type_arg". A page name matching no
        // FormPageType yields null and falls through to the default landing screen.
        // "page_type_arg" goes through valueOf, so it must name an existing constant or valueOf
        // throws IllegalArgumentException.
        val formPage = arguments?.let { BundleCompat.getParcelable(it, "form_page_arg", FormPage::class.java) }
        val formPageType = when {
            formPage != null -> FormPageType.values().firstOrNull { it.name == formPage.page }
            arguments?.getString("page_type_arg") != null -> FormPageType.valueOf(arguments?.getString("page_type_arg").toString())
            else -> null
        }
        // Any type without its own branch, including a null type, shows the default landing
        // screen.
        val view: View? = when (formPageType) {
            FormPageType.splash -> {
                // Splash inflates nothing: it advances the flow right away and returns a null
                // view, so the listener must already be set when the view is created.
                onFormOnboardingListener.onNextPage()
                // empty splash screen - return null
                null
            }
            FormPageType.joebot_intro -> {
                // Both this intro and the default landing screen log the same "onb_landing" screen
                // name.
                analyticsManager.logScreenView("onb_landing")
                val view = inflater.inflate(R.layout.fragment_form_onboarding_joebot_intro, container, false)
                // if the user has an account, log in
                view.findViewById<TextView>(R.id.sign_in_text_view).setOnClickListener {
                    analyticsManager.logEvent("ob_landing_have_account")
                    onFormOnboardingListener.onNextPageType(FormPageType.signIn)
                }
                // if the user has a code
                val progressLayout = requireActivity().findViewById<View>(R.id.network_progress_layout)
                val accessCodeEditText = view.findViewById<EditText>(R.id.access_code_edit_text)
                val accessCodeErrorTextView = view.findViewById<TextView>(R.id.access_code_error_text_view)
                view.findViewById<ImageView>(R.id.submit_access_code_image_view).setOnClickListener {
                    submitAccessCode(progressLayout, accessCodeErrorTextView, accessCodeEditText)
                }
                accessCodeEditText.setOnEditorActionListener { textView, actionId, _ ->
                    when (actionId) {
                        EditorInfo.IME_ACTION_DONE -> {
                            submitAccessCode(progressLayout, accessCodeErrorTextView, accessCodeEditText)
                            true
                        }
                        else -> false
                    }
                }
                // Focusing the field clears any error styling left by a failed submission.
                accessCodeEditText.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        accessCodeErrorTextView.visibility = View.INVISIBLE
                        accessCodeEditText.setBackgroundResource(R.drawable.input_area_border_background)
                    }
                }

                FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(requireActivity().intent)
                    .addOnSuccessListener { pendingDynamicLinkData ->
                        pendingDynamicLinkData?.let { dynamicLink ->
                            // referral links
                            val deepLink = dynamicLink.link
                            var accessCode = ""
                            when {
                                // "refer" wins over "ref" when a link carries both. The code is
                                // trimmed, and an empty result changes nothing.
                                deepLink?.getQueryParameter("refer") != null -> {
                                    accessCode = deepLink?.getQueryParameter("refer").toString().trim()
                                }
                                deepLink?.getQueryParameter("ref") != null -> {
                                    accessCode = deepLink?.getQueryParameter("ref").toString().trim()
                                }
                            }
                            // The success listener runs asynchronously and may fire after the
                            // fragment is detached, so the view is touched only while it is added.
                            if (accessCode.isNotEmpty() && isAdded) {
                                accessCodeEditText.setText(accessCode)
                                // Disabling the field keeps a referral code from being edited
                                // before it is submitted.
                                accessCodeEditText.isEnabled = false
                                analyticsManager.logEvent("referral_received")
                            }
                        }
                    }
                    .addOnFailureListener {
                        // nothing to do
                    }
                view
            }
            FormPageType.exp_consent ->{
                analyticsManager.logScreenView("onb_exp_consent")
                val view = inflater.inflate(R.layout.fragment_form_onboarding_information_button_inside, container, false)

                val titleTextView = view.findViewById<TextView>(R.id.onboarding_information_button_inside_title_text_view)
                titleTextView.text = formPage?.data?.title
                setToolbar(view, "onboard_exp_consent_back")
                setUpTitleAccessibility(titleTextView)

                formPage?.data?.sections?.let { sections ->
                    if (sections.isNotEmpty()) {
                        val layout = view.findViewById<ViewGroup>(R.id.onboarding_information_button_inside_layout)
                        sections.forEach { section ->
                            section.messages?.let { messages ->
                                messages.forEach { markdownText ->
                                    val messageTextView = inflater.inflate(
                                        R.layout.fragment_form_onboarding_information_item_include,
                                        container,
                                        false
                                    ) as TextView
                                    messageTextView.text = markdownText.applyCustomMarkdown(this)
                                    // Link handling is attached only when the markdown produced
                                    // URL spans, so plain paragraphs keep normal touch and focus
                                    // handling.
                                    if (messageTextView.urls.isNotEmpty()) {
                                        messageTextView.movementMethod = LinkMovementMethod.getInstance()
                                    }
                                    layout.addView(messageTextView)
                                }
                            }
                        }
                    }
                }
                setNextButton(view, formPage, formPage?.data?.button)
                view
            }
            FormPageType.enterAccessCode -> {
                analyticsManager.logScreenView("onb_access_code")
                val view = inflater.inflate(R.layout.fragment_form_onboarding_access_code, container, false)
                setToolbar(view, "ob_access_code_back")
                setUpTitleAccessibility(view.findViewById(R.id.title_text_view))

                val progressLayout = requireActivity().findViewById<View>(R.id.network_progress_layout)
                val accessCodeEditText = view.findViewById<EditText>(R.id.access_code_edit_text)
                val accessCodeErrorTextView = view.findViewById<TextView>(R.id.access_code_error_text_view)
                view.findViewById<Button>(R.id.access_code_button).setOnClickListener {
                    submitAccessCode(progressLayout, accessCodeErrorTextView, accessCodeEditText)
                }
                accessCodeEditText.setOnEditorActionListener { textView, actionId, _ ->
                    when (actionId) {
                        EditorInfo.IME_ACTION_DONE -> {
                            submitAccessCode(progressLayout, accessCodeErrorTextView, accessCodeEditText)
                            true
                        }
                        else -> false
                    }
                }
                accessCodeEditText.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        accessCodeErrorTextView.visibility = View.INVISIBLE
                        accessCodeEditText.setBackgroundResource(R.drawable.input_area_border_background)
                    }
                }

                // prefill and submit an access code saved in shared prefs
                val sharedPrefs = requireContext().getSharedPreferences("StoragePrefs", Context.MODE_PRIVATE)
                // The file and key match the ones the landing page writes for referral codes that
                // are not SHA-1 shaped. Submission runs during view creation with no user action;
                // an empty or missing value skips it.
                val accessCode = sharedPrefs.getString("access_code_prefs_key", "")
                if (!accessCode.isNullOrEmpty()) {
                    accessCodeEditText.setText(accessCode)
                    submitAccessCode(progressLayout, accessCodeErrorTextView, accessCodeEditText)
                }
                view
            }
            FormPageType.signIn -> {
                analyticsManager.logScreenView("onb_sign_in")
                val view = inflater.inflate(R.layout.fragment_form_onboarding_sign_in, container, false)
                setToolbar(view)
                setUpTitleAccessibility(view.findViewById(R.id.title_text_view))

                val progressLayout = requireActivity().findViewById<View>(R.id.network_progress_layout)
                val emailEditText = view.findViewById<EditText>(R.id.email_edit_text)
                val passwordEditText = view.findViewById<EditText>(R.id.password_edit_text)
                val emailErrorTextView = view.findViewById<TextView>(R.id.email_error_text_view)
                val passwordErrorTextView = view.findViewById<TextView>(R.id.password_error_text_view)
                val signInButton = view.findViewById<Button>(R.id.sign_in_button)
                signInButton.setOnClickListener {
                    // Both values are trimmed, so leading or trailing spaces in a password are
                    // dropped before being stored on the view model.
                    userInfoViewModel.userName = emailEditText.text.toString().trim()
                    userInfoViewModel.userPassword = passwordEditText.text.toString().trim()
                    // onUserLogin may return null, in which case nothing is observed. A false
                    // result marks the password field and shakes it: translationX swings ±10 px,
                    // then ±5 px, and settles at 0 over 500 ms.
                    userInfoViewModel.onUserLogin(progressLayout, it, requireContext())?.observe(viewLifecycleOwner, Observer {
                        if (!it) {
                            passwordEditText.setBackgroundResource(R.drawable.input_area_error_border_background)
                            passwordErrorTextView.visibility = View.VISIBLE
                            ObjectAnimator.ofFloat(passwordEditText, "translationX", 0f, 10f, -10f, 10f, -10f, 10f, -5f, 5f, 0f).apply {
                                duration = 500
                                start()
                            }
                        }
                    })
                }
                val forgotPasswordTextView = view.findViewById<TextView>(R.id.forgot_password_text_view)
                forgotPasswordTextView.setOnClickListener {
                    onFormOnboardingListener.onNextPageType(FormPageType.resetPassword)
                }
                // The keyboard's Next action on the password field signs in the same way as the
                // button, passing the button as the view.
                passwordEditText.setOnEditorActionListener { textView, actionId, _ ->
                    when (actionId) {
                        EditorInfo.IME_ACTION_NEXT -> {
                            userInfoViewModel.userName = emailEditText.text.toString().trim()
                            userInfoViewModel.userPassword = passwordEditText.text.toString().trim()
                            userInfoViewModel.onUserLogin(progressLayout, signInButton, requireContext())?.observe(viewLifecycleOwner, Observer {
                                if (!it) {
                                    passwordEditText.setBackgroundResource(R.drawable.input_area_error_border_background)
                                    passwordErrorTextView.visibility = View.VISIBLE
                                    ObjectAnimator.ofFloat(passwordEditText, "translationX", 0f, 10f, -10f, 10f, -10f, 10f, -5f, 5f, 0f).apply {
                                        duration = 500
                                        start()
                                    }
                                }
                            })
                            true
                        }
                        else -> false
                    }
                }
                // Focusing either field clears the error state of both fields.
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
                ViewUtils.setAccessibilityDelegate(forgotPasswordTextView, getString(R.string.button), getString(R.string.move_to_password_reset_screen))
                view
            }
            FormPageType.resetPassword -> {
                analyticsManager.logScreenView("onb_forgot_password")
                val view = inflater.inflate(R.layout.fragment_form_onboarding_reset_password, container, false)
                setToolbar(view)
                setUpTitleAccessibility(view.findViewById(R.id.title_text_view))

                val progressLayout = requireActivity().findViewById<View>(R.id.network_progress_layout)
                val emailEditText = view.findViewById<EditText>(R.id.email_edit_text)
                val emailErrorTextView = view.findViewById<TextView>(R.id.email_error_text_view)
                val resetPasswordButton = view.findViewById<Button>(R.id.reset_password_button)
                resetPasswordButton.setOnClickListener {
                    // if valid email address and entered by the user
                    validateEmail(emailEditText, resetPasswordButton, progressLayout, emailErrorTextView)
                }
                emailEditText.setOnEditorActionListener { textView, actionId, _ ->
                    when (actionId) {
                        EditorInfo.IME_ACTION_DONE -> {
                            // if valid email address and entered by the user
                            validateEmail(emailEditText, resetPasswordButton, progressLayout, emailErrorTextView)
                            true
                        }
                        else -> false
                    }
                }
                emailEditText.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        emailErrorTextView.visibility = View.INVISIBLE
                    }
                }
                view
            }
            FormPageType.create_account -> {
                analyticsManager.logScreenView("onb_create_account")
                val view = inflater.inflate(R.layout.fragment_form_onboarding_create_account, container, false)

                val codeAppliedLayout = view.findViewById<ViewGroup>(R.id.onboarding_code_applied_layout)
                // "access_code_arg" must be present, because the cast to String throws on a
                // missing value. An empty string means no code was applied.
                val accessCode = arguments?.getString("access_code_arg") as String
                if (accessCode.isNotEmpty()) {
                    // The "code applied" banner stays fully visible for 2000 ms, then fades over
                    // 1500 ms, so it is gone 3.5 s after creation. Only alpha changes, so it keeps
                    // its space in the layout.
                    codeAppliedLayout.animate()
                        .alpha(0.0f)
                        .setDuration(1500L)
                        .setStartDelay(2000L)
                        .start()
                } else {
                    // back navigation
                    val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
                    toolbar?.let {
                        toolbar.setNavigationOnClickListener {
                            // log back navigation
                            analyticsManager.logEvent("ob_dob_back")
                            activity?.onBackPressed()
                        }
                    }
                    toolbar?.requestFocus()
                    codeAppliedLayout.visibility = View.GONE
                }

                setCreateAccountView(view, formPage?.data)
                setTermsView(view, formPage?.data?.agreement, formPage?.data?.terms, formPage?.data?.policy)

                view
            }
            FormPageType.email_validation -> {
                analyticsManager.logScreenView("onb_email_validation")
                val view = inflater.inflate(R.layout.fragment_form_onboarding_email_validation, container, false)
                val progressLayout = requireActivity().findViewById<View>(R.id.network_progress_layout)
                val titleTextView = view.findViewById<TextView>(R.id.onboarding_title_text_view)
                titleTextView.text = formPage?.data?.title
                val subtitleTextView = view.findViewById<TextView>(R.id.onboarding_subtitle_text_view)
                // A pending address, when present, fills the "{email}" placeholder instead of the
                // account's current email. The replacement is case-sensitive.
                if (userManager.getUser().emailPendingVerification.isNullOrEmpty()) {
                    subtitleTextView.text = formPage?.data?.subtitle?.replace("{email}", userManager.getUser().email, ignoreCase = false)
                } else {
                    subtitleTextView.text = formPage?.data?.subtitle?.replace("{email}", userManager.getUser().emailPendingVerification, ignoreCase = false)
                }
                setToolbar(view)
                setUpTitleAccessibility(titleTextView)

                view.findViewById<TextView>(R.id.onboarding_desc1_text_view).text = formPage?.data?.description
                view.findViewById<TextView>(R.id.onboarding_desc2_text_view).text = formPage?.data?.subdescription

                // add the section bullets
                formPage?.data?.sections?.let { sections ->
                    if (sections.isNotEmpty()) {
                        val layout = view.findViewById<ViewGroup>(R.id.onboarding_sections_layout)
                        sections.forEach { section ->
                            section.messages?.let { messages ->
                                messages.forEach { message->
                                    val messageTextView = inflater.inflate(R.layout.layout_information_include, container, false) as ViewGroup
                                    messageTextView.findViewById<TextView>(R.id.onboarding_information_item_text_view).text = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)
                                    layout.addView(messageTextView)
                                }
                            }
                        }
                    }
                }
                // confirmation code
                val code1EditText = view.findViewById<EditText>(R.id.code1_edit_text)
                val code2EditText = view.findViewById<EditText>(R.id.code2_edit_text)
                val code3EditText = view.findViewById<EditText>(R.id.code3_edit_text)
                val code4EditText = view.findViewById<EditText>(R.id.code4_edit_text)
                val code5EditText = view.findViewById<EditText>(R.id.code5_edit_text)
                val code6EditText = view.findViewById<EditText>(R.id.code6_edit_text)
                // Each box gets its neighbours and its 1-based position. The first has no previous
                // box, and the sixth passes itself as next because there is no seventh.
                focusNextCodeEditText(code1EditText, nextCodeEditText = code2EditText, position = 1, view = view)
                focusNextCodeEditText(code2EditText, code1EditText, code3EditText, 2, view)
                focusNextCodeEditText(code3EditText, code2EditText, code4EditText, 3, view)
                focusNextCodeEditText(code4EditText, code3EditText, code5EditText, 4, view)
                focusNextCodeEditText(code5EditText, code4EditText, code6EditText, 5, view)
                focusNextCodeEditText(code6EditText, code5EditText, code6EditText, 6, view)
                // Every box is registered with all six boxes in order, so content received in any
                // one of them is handled with the full set.
                ViewUtils.setOnReceiveContentListener(code1EditText, code1EditText, code2EditText, code3EditText, code4EditText, code5EditText, code6EditText)
                ViewUtils.setOnReceiveContentListener(code2EditText, code1EditText, code2EditText, code3EditText, code4EditText, code5EditText, code6EditText)
                ViewUtils.setOnReceiveContentListener(code3EditText, code1EditText, code2EditText, code3EditText, code4EditText, code5EditText, code6EditText)
                ViewUtils.setOnReceiveContentListener(code4EditText, code1EditText, code2EditText, code3EditText, code4EditText, code5EditText, code6EditText)
                ViewUtils.setOnReceiveContentListener(code5EditText, code1EditText, code2EditText, code3EditText, code4EditText, code5EditText, code6EditText)
                ViewUtils.setOnReceiveContentListener(code6EditText, code1EditText, code2EditText, code3EditText, code4EditText, code5EditText, code6EditText)

                val resendCodeButton = view.findViewById<Button>(R.id.resend_code_button)
                resendCodeButton.text = formPage?.data?.resendCodeButton
                resendCodeButton.setOnClickListener {
                    // Progress is hidden on every emission and shown again only while Loading. It
                    // therefore disappears on Success, Error and Finished alike; only Success is
                    // logged.
                    userInfoViewModel.resendEmailVerificationCode(userManager.getUser().id).observe(viewLifecycleOwner, Observer {
                        progressLayout.visibility = View.GONE
                        when (it) {
                            is Resource.Success -> {
                                analyticsManager.logScreenView("onb_email_validation_resend")
                            }
                            is Resource.Error -> {
                                // do nothing
                            }
                            is Resource.Loading -> {
                                progressLayout.visibility = View.VISIBLE
                            }
                            is Resource.Finished -> {
                                // do nothing
                            }
                        }
                    })
                }
                val updateEmailButton = view.findViewById<Button>(R.id.update_email_button)
                updateEmailButton.text = formPage?.data?.updateEmailButton
                updateEmailButton.setOnClickListener {
                    showUpdateEmailAlert(subtitleTextView)
                }
                view.findViewById<Button>(R.id.got_it_button).setOnClickListener {
                    analyticsManager.logScreenView("onb_email_verified")
                    onFormOnboardingListener.onNextPage()
                }
                view
            }
            FormPageType.dob -> {
                analyticsManager.logScreenView("onb_dob")
                val view = inflater.inflate(R.layout.fragment_form_onboarding_dob, container, false)
                setToolbar(view, "ob_dob_back")
                setUpTitleAccessibility(view.findViewById(R.id.onboarding_dob_title_text_view))

                val dobTextView = view.findViewById<TextView>(R.id.onboarding_dob_text_view)
                val nextButton = view.findViewById<Button>(R.id.next_button)
                // An end at today plus a backward validator means no future date can be chosen;
                // the picker opens on today.
                val constraintsBuilder = CalendarConstraints.Builder()
                    .setEnd(MaterialDatePicker.todayInUtcMilliseconds())
                    .setValidator(DateValidatorPointBackward.now())
                val materialDatePicker = MaterialDatePicker.Builder.datePicker()
                    .setTheme(R.style.ThemeOverlay_App_DatePicker)
                    .setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                    .setCalendarConstraints(constraintsBuilder.build())
                    .setTitleText(getString(R.string.select_date))
                    .build()

                // All three stay 0 until a date is picked, and 0/0/0 is what setDateOfBirth
                // receives if Next is tapped first.
                var dobMonth = 0
                var dobDay = 0
                var dobYear = 0
                // MONTH is zero-based, hence the +1: a January pick gives month 1, shown in
                // month/day/year order as "1/<day>/<year>".
                val dobDate: (Long) -> Unit = {
                    var calendar = GregorianCalendar()
                    calendar.timeInMillis = it
                    dobDay = calendar.get(GregorianCalendar.DATE)
                    dobMonth = calendar.get(GregorianCalendar.MONTH) + 1
                    dobYear = calendar.get(GregorianCalendar.YEAR)
                    dobTextView.text = "$dobMonth/$dobDay/$dobYear"

                    ObjectAnimator.ofFloat(nextButton, View.ALPHA, resources.getFloat(R.dimen.alpha_disabled), 1f).apply {
                        duration = 750
                        start()
                    }
                }
                materialDatePicker.addOnPositiveButtonClickListener {
                    dobDate.invoke(it)
                }
                dobTextView.setOnClickListener {
                    // The tag lookup keeps a second tap from stacking another picker while one is
                    // already showing.
                    if (childFragmentManager.findFragmentByTag("dob_tag") == null) {
                        materialDatePicker.show(childFragmentManager, "dob_tag")
                    }
                }

                val progressLayout = requireActivity().findViewById<View>(R.id.network_progress_layout)
                nextButton.setOnClickListener {
                    setDateOfBirth(dobMonth, dobDay, dobYear, nextButton, progressLayout)
                }
                ViewUtils.setAccessibilityDelegate(nextButton, null, getString(R.string.move_to_next_screen))
                view
            }
            FormPageType.dob_error -> {
                analyticsManager.logScreenView("onb_resources_u13")
                val view = inflater.inflate(R.layout.fragment_form_onboarding_dob_error, container, false)
                setToolbar(view)
                setUpTitleAccessibility(view.findViewById(R.id.onboarding_rg_resources_title_text_view))
                // The age in this message is fixed at 18 here.
                view.findViewById<TextView>(R.id.onboarding_dob_error_text_view).text = getString(R.string.rg_dob_error, 18)

                val phoneTextView = view.findViewById<TextView>(R.id.rg_phone_text_view).apply {
                    setOnClickListener {
                        handleCustomPhoneNumber(requireContext(), getString(R.string.crisis_support_dial))
                        // The dialled number is logged under the "url" key, which all four
                        // resource links share.
                        analyticsManager.logEvent("intro_resresources_selected_resource", hashMapOf("url" to getString(R.string.crisis_support_dial)))
                    }
                }
                val webTextView = view.findViewById<TextView>(R.id.rg_website_text_view).apply {
                    setOnClickListener {
                        val intent = Intent(activity, WebViewActivity::class.java).apply {
                            putExtra("url_arg", getString(R.string.crisis_support_4))
                        }
                        startActivity(intent)
                        analyticsManager.logEvent("intro_resresources_selected_resource", hashMapOf("url" to getString(R.string.crisis_support_4)))
                    }
                }
                val emergencyTextView = view.findViewById<TextView>(R.id.rg_emergency_text_view).apply {
                    setOnClickListener {
                        val intent = Intent(activity, WebViewActivity::class.java).apply {
                            putExtra("url_arg", getString(R.string.crisis_support_6))
                        }
                        startActivity(intent)
                        analyticsManager.logEvent("intro_resresources_selected_resource", hashMapOf("url" to getString(R.string.crisis_support_6)))
                    }
                }
                val copingTextView = view.findViewById<TextView>(R.id.rg_coping_text_view).apply {
                    setOnClickListener {
                        val intent = Intent(activity, WebViewActivity::class.java).apply {
                            putExtra("url_arg", getString(R.string.mental_health_2))
                        }
                        startActivity(intent)
                        analyticsManager.logEvent("intro_resresources_selected_resource", hashMapOf("url" to getString(R.string.mental_health_2)))
                    }
                }
                ViewUtils.setAccessibilityDelegate(phoneTextView, null, requireContext().getString(R.string.enter_suicide_prevention_number))
                ViewUtils.setAccessibilityDelegate(emergencyTextView, null, requireContext().getString(R.string.view_emergency_numbers))
                ViewUtils.setAccessibilityDelegate(webTextView, null, requireContext().getString(R.string.open_suicide_prevention_web_page))
                ViewUtils.setAccessibilityDelegate(copingTextView, null, requireContext().getString(R.string.open_coping_cat_web_page))

                view
            }
            FormPageType.first_name -> {
                analyticsManager.logScreenView("onb_name")
                val view = inflater.inflate(R.layout.fragment_form_onboarding_conversation_input, container, false)
                setToolbar(view)
                setLottieAnimations(view, 0, 0, false, true)

                val progressLayout = requireActivity().findViewById<View>(R.id.network_progress_layout)
                // Name validate views
                val nameEditText = view.findViewById<EditText>(R.id.validate_name_edit_text)
                val nameImageView = view.findViewById<ImageView>(R.id.validate_name_image_view)
                val nameErrorTextView = view.findViewById<TextView>(R.id.name_error_text_view)
                val bgView = view.findViewById<View>(R.id.validate_name_bg_layout)
                // The submit icon starts disabled and is enabled only while the field has text.
                // imageAlpha 99 of 255 gives about 39% opacity for the disabled look; 255 is fully
                // opaque.
                nameImageView.isEnabled = false
                nameImageView.setOnClickListener {
                    ViewUtils.hideKeyboard(it)
                    validateName(nameEditText, progressLayout, nameErrorTextView, bgView)
                }
                nameEditText.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        // do nothing
                    }
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // do nothing
                    }
                    override fun afterTextChanged(s: Editable?) {
                        // Only a completely empty field disables it; whitespace alone enables
                        // submit.
                        if (nameEditText.text.toString() == "") {
                            nameImageView.isEnabled = false
                            nameImageView.imageAlpha = 99
                        } else {
                            nameImageView.isEnabled = true
                            nameImageView.imageAlpha = 255
                        }
                    }
                })
                nameEditText.setOnEditorActionListener { textView, actionId, _ ->
                    when (actionId) {
                        EditorInfo.IME_ACTION_DONE -> {
                            ViewUtils.hideKeyboard(textView)
                            validateName(nameEditText, progressLayout, nameErrorTextView, bgView)
                            true
                        }
                        else -> false
                    }
                }

                // Name response text views
                val stepTextView = view.findViewById<TextView>(R.id.onboarding_step_text_view)
                val typingLayoutView = view.findViewById<View>(R.id.onboarding_typing_layout)
                val typingIndicatorView = view.findViewById<View>(R.id.onboarding_typing_indicator)
                // The typing indicator shows for 2000 ms before the response replaces it, or 0 ms
                // once skipAnimation is set.
                var delay = 2000L
                if (skipAnimation) {
                    delay = 0L
                }
                stepTextView.postDelayed({
                    stepTextView?.let {
                        it.text = formPage?.data?.response
                        typingLayoutView.visibility = View.GONE
                        typingIndicatorView.visibility = View.GONE
                        it.visibility = View.VISIBLE
                    }
                }, delay)
                view
            }
            FormPageType.conversation -> {
                analyticsManager.logScreenView("onb_intervention_pitch")
                val view = inflater.inflate(R.layout.fragment_form_onboarding_conversation, container, false)

                val animationStartView = view.findViewById<LottieAnimationView>(R.id.lottie_ob_animation_start)
                val animationLoopView = view.findViewById<LottieAnimationView>(R.id.lottie_ob_animation_loop)
                val conversationRecyclerView = view.findViewById<RecyclerView>(R.id.conversation_recycler_view)
                // if baby image, display and don't animate.
                val isBabyImage = formPage?.data?.image == "baby"
                // The baby image replaces both animations, and the later sway speed change is
                // skipped for it.
                if (isBabyImage) {
                    view.findViewById<ImageView>(R.id.image_pritafen_baby).visibility = View.VISIBLE
                    animationStartView.visibility = View.GONE
                    animationLoopView.visibility = View.GONE
                } else {
                    // set pritafen type light vs dark
                    if (requireActivity().isDarkTheme()) {
                        animationStartView.setAnimation(R.raw.pritafen_circle_swaying_dark)
                        animationLoopView.setAnimation(R.raw.pritafen_wrench_dark)
                    } else {
                        animationStartView.setAnimation(R.raw.pritafen_circle_swaying_light)
                        animationLoopView.setAnimation(R.raw.pritafen_wrench_light)
                    }
                    // The start animation loops until the second message. The loop view plays
                    // once, only when the start animation ends.
                    animationLoopView.repeatCount = 0
                    animationStartView.repeatCount = LottieDrawable.INFINITE
                    animationStartView.playAnimation()
                }

                setToolbar(view)

                val nextButton = view.findViewById<Button>(R.id.next_button)
                // Falls back to the generic Next label when the page gives no button text.
                nextButton.text = formPage?.data?.button ?: run { getString(R.string.next) }
                // Tied to the view lifecycle, so the delayed setup is cancelled if the view is
                // destroyed during the wait.
                viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                    var delay = 1000L
                    if (skipAnimation) {
                        delay = 0L
                    }
                    delay(delay)
                    // "name_arg" must be present, because the cast throws on null even when there
                    // are no messages. "{name}" is replaced ignoring case.
                    val firstName = arguments?.getString("name_arg") as String
                    val messages = formPage?.data?.messages
                    if (!messages.isNullOrEmpty()) {
                        // create a conversation list
                        val layoutManager = LinearLayoutManager(requireContext())
                        // The list is anchored to the bottom, so each new message appears below
                        // the previous one at the bottom of the screen.
                        layoutManager.stackFromEnd = true
                        conversationRecyclerView.layoutManager = layoutManager
                        val layout: MutableList<String> = mutableListOf()
                        // With skipAnimation the whole conversation is already listed, which makes
                        // the first Next click leave the page.
                        if (skipAnimation) {
                            // add all the messages to the list
                            messages.forEach {layout.add(it.replace("{name}", firstName, true)) }
                        } else {
                            // add the first message only to the list
                            layout.add(messages[0].replace("{name}", firstName, true))
                        }
                        ViewUtils.setAccessibilityDelegate(nextButton, null, getString(R.string.onboarding_next_message))
                        val adapter = OnboardingConversationAdapter(layout, skipAnimation)
                        conversationRecyclerView.adapter = adapter
                        // display the rest of the conversation
                        val index = Ref.IntRef()
                        index.element = 1
                        nextButton.setOnClickListener {
                            // Each click reveals one more message. Once layout is as long as
                            // messages, the next click leaves the page instead.
                            if (layout.size < messages.size) {
                                when (index.element) {
                                    1 -> {
                                        analyticsManager.logEvent("onboard_excited_selected_next")
                                    }
                                    2 -> {
                                        // on the second message of the onboarding intervention pitch, slow down the swaying animation
                                        if (!isBabyImage) {
                                            animationStartView.repeatCount = 0
                                            // Speed is the remaining fraction of the sway times
                                            // 10. For example, maxFrame 120 and frame 30 give (90
                                            // / 120) × 10 = 7.5, and the value approaches 0 near
                                            // the last frame. With repeatCount 0 the sway stops at
                                            // its end, and that end starts the loop animation.
                                            animationStartView.speed = ((animationStartView.maxFrame - animationStartView.frame) / (animationStartView.maxFrame)) * 10
                                            animationStartView.addAnimatorListener(object : Animator.AnimatorListener {
                                                override fun onAnimationRepeat(arg: Animator?) { /* empty place holder */ }
                                                override fun onAnimationCancel(arg: Animator?) { /* empty place holder */ }
                                                override fun onAnimationStart(arg: Animator?) { /* empty place holder */ }
                                                override fun onAnimationEnd(arg: Animator?) {
                                                    animationLoopView.playAnimation()
                                                }
                                            })
                                        }
                                    }
                                    else -> {
                                        // no action
                                    }
                                }
                                layout.add(messages[index.element].replace("{name}", firstName, true))
                                // The new item's position equals index.element, since the list
                                // held exactly that many items before the add.
                                adapter.notifyItemInserted(index.element)
                                index.element++
                                conversationRecyclerView.postDelayed({
                                    // this is set within a post runnable so the view measurement and layout are completed so the call to findViewByPosition is non-null
                                    val layoutManager = conversationRecyclerView.layoutManager as LinearLayoutManager
                                    // The explicit TYPE_VIEW_FOCUSED event makes accessibility
                                    // services announce the newly added row, not just move focus
                                    // to it.
                                    layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition())?.apply {
                                        this.requestFocus()
                                        this.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                                    }
                                }, 1000L)
                            } else { // go to the next page
                                // Set before leaving, so a later view creation of this same
                                // fragment shows every message at once with no start delay.
                                skipAnimation = true
                                onFormOnboardingListener.onNextPage()
                                analyticsManager.logEvent("onboard_pitch_selected_next")
                            }
                            // After the last message is added (index reaches messages.size), the
                            // button is passed to setNextButton and its accessibility text
                            // switches to moving to the next screen.
                            if (index.element >= messages.size) {
                                setNextButton(view, formPage, formPage?.data?.button)
                                ViewUtils.setAccessibilityDelegate(nextButton, null, getString(R.string.move_to_next_screen))
                            }
                        }
                    } else {
                        setNextButton(view, formPage, formPage?.data?.button)
                    }
                }
                view
            }
            FormPageType.interim -> {
                analyticsManager.logScreenView("onb_research_interim")
                val view = inflater.inflate(R.layout.fragment_form_onboarding_interim, container, false )

                val titleTextView = view.findViewById<TextView>(R.id.onboarding_interim_title_text_view)
                titleTextView.text = formPage?.data?.title
                setToolbar(view)
                setUpTitleAccessibility(titleTextView)

                view.findViewById<TextView>(R.id.onboarding_interim_subtitle_text_view).text = formPage?.data?.subtitle

                setNextButton(view, formPage, formPage?.data?.button)
                view
            }
            FormPageType.partners -> {
                analyticsManager.logScreenView("onb_partner")
                val view = inflater.inflate(R.layout.fragment_form_onboarding_enterprise, container, false )

                val titleTextView = view.findViewById<TextView>(R.id.onboarding_enterprise_title_text_view)
                titleTextView.text = formPage?.data?.title
                setToolbar(view)
                setUpTitleAccessibility(titleTextView)

                view.findViewById<TextView>(R.id.onboarding_enterprise_subtitle_text_view).text = formPage?.data?.subtitle

                setNextButton(view, formPage, formPage?.data?.button)
                view
            }
            FormPageType.crisis_info -> {
                analyticsManager.logScreenView("onb_crisis_info")
                val view = inflater.inflate(R.layout.fragment_form_onboarding_crisis, container, false)

                val titleTextView = view.findViewById<TextView>(R.id.onboarding_crisis_title_text_view)
                titleTextView.text = formPage?.data?.title
                setToolbar(view)
                setUpTitleAccessibility(titleTextView)

                formPage?.data?.sections?.let { sections ->
                    if (sections.isNotEmpty()) {
                        val layout = view.findViewById<ViewGroup>(R.id.onboarding_crisis_layout)
                        sections.forEach { section ->
                            section.messages?.let { messages ->
                                messages.forEach { message ->
                                    val messageTextView = inflater.inflate(R.layout.layout_information_include, container, false) as ViewGroup
                                    messageTextView.findViewById<TextView>(R.id.onboarding_information_item_text_view).text = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)
                                    layout.addView(messageTextView)
                                }
                            }
                        }
                    }
                }
                setNextButton(view, formPage, formPage?.data?.button)
                view
            }
            FormPageType.privacy_info -> {
                analyticsManager.logScreenView("onb_privacy_policy")
                val view = inflater.inflate(R.layout.fragment_form_onboarding_privacy, container, false)

                val titleTextView = view.findViewById<TextView>(R.id.onboarding_privacy_title_text_view)
                titleTextView.text = formPage?.data?.title
                setToolbar(view)
                setUpTitleAccessibility(titleTextView)

                // footer text with a clickable "here" link to the privacy policy
                val footerTextView = view.findViewById<TextView>(R.id.onboarding_privacy_link_text_view)
                // The footer must contain "{here}". It is swapped for the localized "here" string,
                // whose position then bounds the link span; without it indexOf gives -1, which is
                // not a valid span start.
                val footerText = formPage?.data?.footer?.replace("{here}", getString(R.string.here))
                val footerSpannable = SpannableString(footerText)
                val clickableSpan = object : ClickableSpan() {
                    override fun updateDrawState(textPaint: TextPaint) {
                        // Overrides the default link look with the terms colour, an underline and
                        // the medium font.
                        textPaint.color = ContextCompat.getColor(requireContext(), R.color.onboarding_terms_color)
                        textPaint.isUnderlineText = true
                        textPaint.typeface = ResourcesCompat.getFont(requireContext(), R.font.graphik_medium)
                    }
                    override fun onClick(widget: View) {
                        analyticsManager.logEvent("ob_privacy_read_policy")
                        val intent = Intent(activity, WebViewActivity::class.java).apply {
                            putExtra("url_arg", formPage?.data?.policy)
                        }
                        startActivity(intent)
                    }
                }
                val startIndex = footerText?.indexOf(getString(R.string.here)) ?: 0
                footerSpannable.setSpan(clickableSpan, startIndex, startIndex + getString(R.string.here).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                footerTextView.text = footerSpannable
                footerTextView.movementMethod = LinkMovementMethod.getInstance()

                formPage?.data?.sections?.let { sections ->
                    if (sections.isNotEmpty()) {
                        val layout = view.findViewById<ViewGroup>(R.id.onboarding_privacy_layout)
                        sections.forEach { section ->
                            section.messages?.let { messages ->
                                messages.forEach { message ->
                                    val messageTextView = inflater.inflate(R.layout.layout_information_include, container, false) as ViewGroup
                                    messageTextView.findViewById<TextView>(R.id.onboarding_information_item_text_view).text = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)
                                    layout.addView(messageTextView)
                                }
                            }
                        }
                    }
                }
                setNextButton(view, formPage, formPage?.data?.button)
                view
            }
            FormPageType.information -> {
                val view = inflater.inflate(R.layout.fragment_form_onboarding_information, container, false)

                // header title text
                val titleTextView = view.findViewById<TextView>(R.id.onboarding_information_title_text_view)
                titleTextView.text = formPage?.data?.title
                setToolbar(view)
                setUpTitleAccessibility(titleTextView)

                formPage?.data?.sections?.let { sections ->
                    if (sections.isNotEmpty()) {
                        val layout = view.findViewById<ViewGroup>(R.id.onboarding_information_layout)
                        sections.forEach { section ->
                            val title = inflater.inflate(R.layout.fragment_form_onboarding_information_title_include, container, false) as TextView
                            title.text = section.title
                            layout.addView(title)
                            section.messages?.let { messages ->
                                messages.forEach { message ->
                                    val messageTextView = inflater.inflate(R.layout.layout_information_include, container, false) as ViewGroup
                                    messageTextView.findViewById<TextView>(R.id.onboarding_information_item_text_view).text = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)
                                    layout.addView(messageTextView)
                                }
                            }
                        }
                    }
                }
                setNextButton(view, formPage, formPage?.data?.button)
                view
            }
            FormPageType.top_layout -> {
                val view = inflater.inflate(R.layout.fragment_form_onboarding_information_top_layout, container, false)

                val titleTextView = view.findViewById<TextView>(R.id.onboarding_information_title_text_view)
                titleTextView.text = formPage?.data?.title
                setToolbar(view)
                setUpTitleAccessibility(titleTextView)

                val stepTextView = view.findViewById<TextView>(R.id.onboarding_step_text_view)
                stepTextView.text = formPage?.data?.topLayout?.text
                // Three periods become one ellipsis character in the spoken description only, so
                // screen readers do not read three separate dots. The visible text keeps the
                // original.
                stepTextView.contentDescription = formPage?.data?.topLayout?.text?.replace("...", "…")
                val stepImageView = view.findViewById<ImageView>(R.id.onboarding_step_image_view)
                stepImageView.setImageResource(ImageUtils.getTopImageResource(formPage?.data?.topLayout?.image))

                formPage?.data?.messages?.let { messages ->
                    if (messages.isNotEmpty()) {
                        val layout = view.findViewById<ViewGroup>(R.id.onboarding_information_layout)
                        messages.forEach { message ->
                            inflater.inflate(R.layout.fragment_form_onboarding_information_item_include, container, false).also { includeView ->
                                (includeView as TextView).text = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)
                            }.apply {
                                layout.addView(this)
                            }
                        }
                    }
                }
                setNextButton(view, formPage, formPage?.data?.button)
                view
            }
            FormPageType.topics -> {
                val view = inflater.inflate(R.layout.fragment_form_onboarding_topics, container, false)

                // header title text
                val titleTextView = view.findViewById<TextView>(R.id.onboarding_topics_title_text_view)
                titleTextView.text = formPage?.data?.title
                setToolbar(view)
                setUpTitleAccessibility(titleTextView)
                view.findViewById<TextView>(R.id.onboarding_topics_subtitle_text_view).text = formPage?.data?.subtitle

                setTopicButtons(view)
                setNextButton(view, formPage, formPage?.data?.button)
                view
            }
            FormPageType.checkin_time -> {
                analyticsManager.logScreenView("onb_checkin_time_choose")
                val view = inflater.inflate(R.layout.fragment_form_onboarding_check_in_time, container, false)

                val titleTextView = view.findViewById<TextView>(R.id.onboarding_checkin_title_text_view)
                titleTextView.text = formPage?.data?.title
                setToolbar(view)
                setUpTitleAccessibility(titleTextView)
                view.findViewById<TextView>(R.id.onboarding_checkin_subtitle_text_view).text = formPage?.data?.subtitle
                setBroadcastTime(view, formPage?.data)

                setNextButton(view, formPage, formPage?.data?.button)
                view
            }
            FormPageType.biometrics -> {
                analyticsManager.logScreenView("onb_biometrics")
                val view = inflater.inflate(R.layout.fragment_form_onboarding_biometrics, container, false)

                val titleTextView = view.findViewById<TextView>(R.id.onboarding_biometrics_title_text_view)
                titleTextView.text = formPage?.data?.title
                setToolbar(view, "onboard_biometrics_back")
                setUpTitleAccessibility(titleTextView)

                // Unlike the other section lists there is no emptiness check, and an empty list
                // simply adds nothing.
                formPage?.data?.sections?.let { sections ->
                        val layout = view.findViewById<ViewGroup>(R.id.onboarding_sections_layout)
                            sections.forEach { section ->
                                section.messages?.let { messages ->
                                    messages.forEach { message ->
                                        val messageTextView = inflater.inflate(R.layout.layout_information_include, container, false) as ViewGroup
                                        messageTextView.findViewById<TextView>(R.id.onboarding_information_item_text_view).text = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)
                                        layout.addView(messageTextView)
                                    }
                                }
                            }
                }

                // biometrics setup opens the security screen
                val biometricsSetup = view.findViewById<TextView>(R.id.biometrics_setup_textview)
                biometricsSetup.setOnClickListener {
                    analyticsManager.logEvent("onboard_biometrics_setup")
                    onFormOnboardingListener.displaySecurityFragment()
                }

                // With biometrics already on, the alternate labels are used for both the setup
                // link and the Next button.
                if (BiometricManager(requireContext()).userBiometrics.isEnabled) {
                    biometricsSetup.text = formPage?.data?.altButton
                    setNextButton(view, formPage, formPage?.data?.altCancelButton)
                } else {
                    biometricsSetup.text = formPage?.data?.button
                    setNextButton(view, formPage, formPage?.data?.cancelButton)
                }
                view
            }
            else -> {
                analyticsManager.logScreenView("onb_landing")
                val introView = inflater.inflate(R.layout.fragment_form_onboarding_intro, container, false)
                val signInTextView = introView.findViewById<TextView>(R.id.sign_in_text_view)
                val haveAccessCodeButton = introView.findViewById<Button>(R.id.have_access_code_button)

                haveAccessCodeButton.setOnClickListener {
                    analyticsManager.logEvent("ob_landing_have_access_code")
                    onFormOnboardingListener.onNextPageType(FormPageType.enterAccessCode)
                }

                signInTextView.setOnClickListener {
                    analyticsManager.logEvent("ob_landing_have_account")
                    onFormOnboardingListener.onNextPageType(FormPageType.signIn)
                }

                // referral links
                FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(requireActivity().intent)
                    .addOnSuccessListener { pendingDynamicLinkData ->
                        pendingDynamicLinkData?.let {
                            val deepLink = it.link
                            var accessCode = ""
                            when {
                                deepLink?.getQueryParameter("refer") != null -> {
                                    accessCode = deepLink?.getQueryParameter("refer").toString().trim()
                                }
                                deepLink?.getQueryParameter("ref") != null -> {
                                    accessCode = deepLink?.getQueryParameter("ref").toString().trim()
                                }
                            }
                            // The activity may be gone by the time the link resolves, and
                            // requireContext below would throw without it.
                            if (accessCode.isNotEmpty() && activity != null) {
                                // A code shaped like a SHA-1 hash goes straight to the listener.
                                // Any other non-empty code is stored under "access_code_prefs_key"
                                // in "StoragePrefs", and the enterAccessCode page prefills and
                                // submits it as soon as its view is created.
                                if (isValidSHA1(accessCode)) {
                                    onFormOnboardingListener.onAccessCodeSet(accessCode)
                                } else {
                                    // The first apply is Kotlin's scope function that stages the
                                    // string; the trailing apply() is
                                    // SharedPreferences.Editor.apply, which updates the in-memory
                                    // preferences at once and writes to disk in the background, so
                                    // the enterAccessCode page opened next can already read the
                                    // value with getString.
                                    requireContext().getSharedPreferences("StoragePrefs", Context.MODE_PRIVATE).edit().apply {
                                        putString("access_code_prefs_key", accessCode)
                                    }.apply()
                                    onFormOnboardingListener.onNextPageType(FormPageType.enterAccessCode)
                                }
                                analyticsManager.logEvent("referral_received")
                            }
                        }
                    }
                    .addOnFailureListener {
                        // nothing to do
                    }

                setLottieAnimations(introView, R.raw.pritafen_drop_in, R.raw.pritafen_standing_sway_nograph, true)

                setUpTitleAccessibility(introView.findViewById(R.id.form_onboarding_title_text_view))
                ViewUtils.setAccessibilityDelegate(haveAccessCodeButton, getString(R.string.button), getString(R.string.move_to_next_screen))
                ViewUtils.setAccessibilityDelegate(signInTextView, getString(R.string.button), getString(R.string.move_to_signin_screen))

                // Always hidden on this landing screen.
                introView.findViewById<ImageView>(R.id.dev_settings_image_view).apply {
                    visibility = View.GONE
                }
                introView
            }
        }
        return view
    }

    /**
     * True only for exactly 40 hex digits in either case, with nothing before or after. A 39- or
     * 41-character string, or one containing 'g', is false.
     */
    private fun isValidSHA1(input: String): Boolean {
        // RegEx to match valid SHA-1 hash (40 hexadecimal characters)
        val sha1Regex = Regex("^[a-fA-F0-9]{40}$")
        return sha1Regex.matches(input)
    }
}

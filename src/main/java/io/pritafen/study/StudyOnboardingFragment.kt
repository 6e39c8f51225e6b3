/*
 * Shows one page of a study onboarding flow per fragment instance. The page type and any prefilled
 * email, password, site number, subject number and access code travel in the arguments bundle
 * built by newInstance, and onCreateView inflates and wires the layout for that page. Every
 * navigation step and every value the user enters goes out through OnStudyOnboardingListener, so
 * the host must call setOnStudyOnboardingListener before any control is used. Fields are checked
 * locally first. Sign-in, account creation and password reset then go to the activity-scoped
 * FormOnboardingViewModel, whose results toggle the shared progress overlay and the buttons, and
 * then move to another page or show an error. When TalkBack is on, failed checks also build a
 * spoken summary and give each failing field an error description.
 */
package io.pritafen.study

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.button.MaterialButton
import com.pritafen.R
import com.dravera.core.api.Status
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.manager.UserManager
import com.dravera.ui.extensions.isTalkBackOn
import com.dravera.ui.util.UserUtils
import com.dravera.ui.util.ViewUtils
import io.pritafen.activity.WebViewActivity
import io.pritafen.viewmodel.FormOnboardingViewModel

/**
 * Upper bound for an access code's length. validateAccessCode checks against the same value, 30,
 * written inline.
 */
const val ACCESS_CODE_MAX_LENGTH = 30

/**
 * Lower bound for an access code's length. validateAccessCode checks against the same value, 2,
 * written inline.
 */
const val ACCESS_CODE_MIN_LENGTH = 2

/**
 * The page an instance shows is fixed by its arguments. onCreateView reads them every time the
 * view is built, so a recreated view shows the same page with the same prefilled values.
 */
class StudyOnboardingFragment : Fragment() {

    /**
     * Receives all navigation requests and collected data. Because it is lateinit, it must be set
     * through setOnStudyOnboardingListener before the first click or editor action, or reading it
     * throws.
     */
    internal lateinit var onStudyOnboardingListener: OnStudyOnboardingListener
    /**
     * Both managers are fetched in onCreate. The fragment lifecycle runs onCreate before
     * onCreateView, which is where the screen views are logged.
     */
    internal lateinit var analyticsManager: AnalyticsManager
    internal lateinit var userManager: UserManager
    /**
     * Holds the page heading that setUpTitleAccessibility captures during onCreateView;
     * onViewCreated announces it afterwards. Pages without a titled view leave it empty and
     * announce nothing.
     */
    private var fragmentTitle: String = ""
    /**
     * Scoped to the host activity, so the same view model instance is shared by every page of the
     * flow shown in that activity.
     */
    internal val formOnboardingViewModel by activityViewModels<FormOnboardingViewModel>()

    companion object {
        // Packs all inputs into the arguments bundle under fixed keys, which onCreateView and
        // setCreateAccountView read back. The page type is stored by enum name and rebuilt with
        // valueOf. A null page type stores no name, and onCreateView then shows the create account
        // page through its else branch.
        fun newInstance(
            position: Int = 0,
            accessCode: String = "",
            pageType: StudyPageType? = null,
            email: String = "",
            password: String = "",
            siteNumber: String = "",
            subjectNumber: String = ""
        ): StudyOnboardingFragment {
            val fragment = StudyOnboardingFragment()
            val args = Bundle()
            args.putInt("position_arg", position)
            args.putString("page_type_arg", pageType?.name)
            args.putString("email_arg", email)
            args.putString("password_arg", password)
            args.putString("site_number_arg", siteNumber)
            args.putString("subject_number_arg", subjectNumber)
            args.putString("access_code_arg", accessCode)
            fragment.arguments = args
            return fragment
        }

        // Its parameters mirror the constructor arguments of StudyOnboardingSignInClickListener in
        // onCreateView, plus the clicked view. It forwards to the private validateUser.
        internal fun signInClicked(fragment: StudyOnboardingFragment, emailEditText: EditText, passwordEditText: EditText, signInButton: Button,
                            networkProgressLayout: View, emailErrorTextView: TextView, passwordErrorTextView: TextView, view: View) =
            fragment.validateUser(emailEditText, passwordEditText, signInButton, networkProgressLayout, emailErrorTextView, passwordErrorTextView)

        // Keyboard counterpart of signInClicked. Only IME_ACTION_DONE runs validation, and it
        // returns true to consume the action; any other action returns false and is left to the
        // system.
        internal fun signInEditorAction(fragment: StudyOnboardingFragment, emailEditText: EditText, passwordEditText: EditText, signInButton: Button,
                                   networkProgressLayout: View, emailErrorTextView: TextView, passwordErrorTextView: TextView,
                                   textView: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean =
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                fragment.validateUser(emailEditText, passwordEditText, signInButton, networkProgressLayout, emailErrorTextView, passwordErrorTextView)
                true
            } else {
                false
            }

        // Forwards the review page's values to createSupportStudyAccount. The subject id arrives
        // already assembled by onCreateView.
        internal fun createSupportStudyAccountClicked(fragment: StudyOnboardingFragment, email: String, password: String, subjectId: String, accessCode: String,
                             nextButton: Button, networkProgressLayout: View, reviewErrorTextView: TextView, view: View) =
            fragment.createSupportStudyAccount(email, password, subjectId, accessCode, nextButton, networkProgressLayout, reviewErrorTextView)

        // Runs the create account checks for the button. validateAccount returns an empty string
        // when email and password pass. A blank access code field, when the layout has one, adds
        // its own error. The flow goes on only when the combined message is empty.
        internal fun createAccountClicked(fragment: StudyOnboardingFragment, emailEditText: EditText, passwordEditText: EditText, nextButton: Button,
                             emailErrorTextView: TextView, passwordErrorTextView: TextView, accessCodeEditText: EditText?,
                             accessCodeErrorTextView: TextView?, view: View) = with(fragment) {
                // Main button onClick
                var finalErrorText = validateAccount(
                    emailEditText, passwordEditText, nextButton, emailErrorTextView, passwordErrorTextView
                )
                // A null field means the inflated layout has no referral code input, so no code is
                // required on this path.
                if (accessCodeEditText != null) {
                    if (accessCodeEditText.text.isNullOrBlank()) {
                        accessCodeEditText.setBackgroundResource(R.drawable.input_area_error_border_background)
                        accessCodeErrorTextView?.visibility = View.VISIBLE
                        // Messages are joined with a period and a space. With email error text E
                        // and blank-code text C the result is "E. C"; with only the blank code it
                        // is just C.
                        finalErrorText = if (finalErrorText.isEmpty()) accessCodeErrorTextView?.text.toString()
                        else "$finalErrorText. ${accessCodeErrorTextView?.text}"
                        // Set accessibility delegate on access code edit text if TalkBack is turned on
                        if (isTalkBackOn(requireContext())) {
                            ViewUtils.setAccessibilityDelegate(
                                accessCodeEditText,
                                getString(R.string.edit_box_error_content_desc, accessCodeErrorTextView?.text),
                            )
                        }
                    }
                }
                // Credentials go to the listener before any network call, so the host holds them
                // even if account creation fails later.
                if (finalErrorText.isEmpty()) {
                    onStudyOnboardingListener.onCredentialsSet(
                        emailEditText.text.toString(),
                        passwordEditText.text.toString()
                    )

                    // When a code field exists, the account is created right here through
                    // createAccount, which moves to the success page by itself on success.
                    if (accessCodeEditText != null) {
                        // The progress overlay belongs to the activity layout, not to this page's
                        // view, so it is looked up through requireActivity.
                        val networkProgressLayout: View =
                            requireActivity().findViewById(R.id.network_progress_layout)
                        createAccount(
                            emailEditText.text.toString(),
                            passwordEditText.text.toString(),
                            accessCodeEditText.text.toString(),
                            nextButton,
                            networkProgressLayout,
                            accessCodeErrorTextView!!,
                            accessCodeEditText
                        )
                    } else {
                        // Without a referral code field there is no API call involved
                        // when moving on to the next screen.
                        onStudyOnboardingListener.onNextPageType(StudyPageType.siteIdInfo)
                    }
                } else if (isTalkBackOn(requireContext()) and finalErrorText.isNotEmpty()) {
                    // When TalkBack is on, the errors are also spoken as one toast; otherwise only
                    // the error views and red borders show them.
                    Toast.makeText(requireContext(), finalErrorText, Toast.LENGTH_SHORT).show()
                }
        }
    }

    /**
     * Every handler in the class reads the lateinit listener, so this must run before the page can
     * be used.
     */
    fun setOnStudyOnboardingListener(onStudyOnboardingListener: OnStudyOnboardingListener) {
        this.onStudyOnboardingListener = onStudyOnboardingListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        analyticsManager = AnalyticsManager.getInstance(requireContext())
        userManager = UserManager.getInstance(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Every branch of the when below assigns this, so an inflated layout is always returned.
        var view: View? = null
        // valueOf reverses the name stored by newInstance and throws for a name StudyPageType does
        // not contain. A missing name leaves pageType null.
        val pageType = arguments?.getString("page_type_arg")?.let { StudyPageType.valueOf(it) }
        // newInstance stores each of these strings with an empty default, so a fragment built
        // there always finds a value under each key.
        val email = arguments?.getString("email_arg").toString()
        val password = arguments?.getString("password_arg").toString()
        val siteNumber = arguments?.getString("site_number_arg").toString()
        val subjectNumber = arguments?.getString("subject_number_arg").toString()
        val accessCode = arguments?.getString("access_code_arg").toString()

        // StudyPageType.create has no branch of its own. Like a null page type, it falls through
        // to else, the create account layout.
        when (pageType) {
            StudyPageType.optionalLanding -> {
                view = inflater.inflate(
                    R.layout.fragment_study_onboarding_optional_landing, container, false
                )
                // The landing page only offers the two choices. It logs no screen view and sets up
                // no toolbar.
                setUpTitleAccessibility(view.findViewById(R.id.title_text_view))

                val createAccountButton: MaterialButton =
                    view.findViewById(R.id.create_account_button)
                createAccountButton.setOnClickListener {
                    onStudyOnboardingListener.onNextPageType(StudyPageType.create)
                }

                val signInLink: TextView = view.findViewById(R.id.sign_in_button)
                signInLink.setOnClickListener {
                    onStudyOnboardingListener.onNextPageType(StudyPageType.signIn)
                }
            }
            // This is the only page whose validation leads to loginUser.
            StudyPageType.signIn -> {
                analyticsManager.logScreenView("onb_sign_in")
                view = inflater.inflate(
                    R.layout.fragment_form_onboarding_sign_in, container, false
                )
                setToolbar(view)
                setUpTitleAccessibility(view.findViewById(R.id.title_text_view))

                val networkProgressLayout: View =
                    requireActivity().findViewById(R.id.network_progress_layout)
                val emailEditText: EditText = view.findViewById(R.id.email_edit_text)
                val passwordEditText: EditText = view.findViewById(R.id.password_edit_text)
                val emailErrorTextView: TextView = view.findViewById(R.id.email_error_text_view)
                val passwordErrorTextView: TextView =
                    view.findViewById(R.id.password_error_text_view)

                val signInButton: Button = view.findViewById(R.id.sign_in_button)
                // The same set of views also goes to the editor action listener below, so the
                // button and the Done key follow one validation path.
                signInButton.setOnClickListener(StudyOnboardingSignInClickListener(this, emailEditText, passwordEditText, signInButton, networkProgressLayout, emailErrorTextView, passwordErrorTextView))

                val forgotPasswordTextView: TextView =
                    view.findViewById(R.id.forgot_password_text_view)
                forgotPasswordTextView.setOnClickListener {
                    onStudyOnboardingListener.onNextPageType(StudyPageType.resetPassword)
                }

                passwordEditText.setOnEditorActionListener(StudyOnboardingSignInEditorActionListener(this, emailEditText, passwordEditText, signInButton, networkProgressLayout, emailErrorTextView, passwordErrorTextView))

                // Focusing either field hides both error messages and restores both normal
                // borders, because one sign-in attempt can mark both fields at once.
                emailEditText.onFocusChangeListener =
                    View.OnFocusChangeListener { _, hasFocus: Boolean ->
                        if (hasFocus) {
                            emailErrorTextView.visibility = View.INVISIBLE
                            passwordErrorTextView.visibility = View.INVISIBLE
                            emailEditText.setBackgroundResource(R.drawable.input_area_border_background)
                            passwordEditText.setBackgroundResource(R.drawable.input_area_border_background)
                        }
                    }

                passwordEditText.onFocusChangeListener =
                    View.OnFocusChangeListener { _, hasFocus: Boolean ->
                        if (hasFocus) {
                            emailErrorTextView.visibility = View.INVISIBLE
                            passwordErrorTextView.visibility = View.INVISIBLE
                            emailEditText.setBackgroundResource(R.drawable.input_area_border_background)
                            passwordEditText.setBackgroundResource(R.drawable.input_area_border_background)
                        }
                    }

                ViewUtils.setAccessibilityDelegate(
                    forgotPasswordTextView,
                    getString(R.string.button),
                    getString(R.string.move_to_password_reset_screen)
                )
            }
            StudyPageType.resetPassword -> {
                analyticsManager.logScreenView("onb_forgot_password")
                view = inflater.inflate(
                    R.layout.fragment_form_onboarding_reset_password, container, false
                )
                setToolbar(view)
                setUpTitleAccessibility(view.findViewById(R.id.title_text_view))

                val networkProgressLayout: View =
                    requireActivity().findViewById(R.id.network_progress_layout)
                val emailEditText: EditText = view.findViewById(R.id.email_edit_text)
                val emailErrorTextView: TextView = view.findViewById(R.id.email_error_text_view)
                val resetPasswordButton: Button = view.findViewById(R.id.reset_password_button)
                // The button and the Done key both go through validateEmailForResetPassword, which
                // starts the request only for a valid email.
                resetPasswordButton.setOnClickListener {
                    validateEmailForResetPassword(
                        emailEditText,
                        resetPasswordButton,
                        networkProgressLayout,
                        emailErrorTextView
                    )
                }

                emailEditText.setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        validateEmailForResetPassword(
                            emailEditText,
                            resetPasswordButton,
                            networkProgressLayout,
                            emailErrorTextView
                        )
                        true
                    } else {
                        false
                    }
                }

                emailEditText.onFocusChangeListener =
                    View.OnFocusChangeListener { _, hasFocus: Boolean ->
                        if (hasFocus) {
                            emailErrorTextView.visibility = View.INVISIBLE
                        }
                    }
            }
            StudyPageType.siteIdInfo -> {
                analyticsManager.logScreenView("onb_site_id")
                view = inflater.inflate(
                    R.layout.fragment_study_onboarding_site_id_information, container, false
                )
                setToolbar(view)

                val nextButton: Button = view.findViewById(R.id.next_button)
                val siteNumberEditText: EditText = view.findViewById(R.id.site_number_edit_text)
                // Prefills the site and subject numbers from the arguments, so values passed to
                // newInstance appear ready for editing.
                siteNumberEditText.setText(siteNumber)

                val subjectNumberEditText: EditText =
                    view.findViewById(R.id.subject_number_edit_text)
                subjectNumberEditText.setText(subjectNumber)

                val siteNumberErrorTextView: TextView =
                    view.findViewById(R.id.site_number_error_text_view)
                val subjectNumberErrorTextView: TextView =
                    view.findViewById(R.id.subject_number_error_text_view)

                // Only the subject field submits on Done; the site field has no editor action
                // listener.
                subjectNumberEditText.setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        validateSiteInformation(
                            siteNumberEditText,
                            subjectNumberEditText,
                            siteNumberErrorTextView,
                            subjectNumberErrorTextView
                        )
                        true
                    } else {
                        false
                    }
                }

                nextButton.setOnClickListener {
                    validateSiteInformation(
                        siteNumberEditText,
                        subjectNumberEditText,
                        siteNumberErrorTextView,
                        subjectNumberErrorTextView
                    )
                }

                ViewUtils.setAccessibilityDelegate(
                    nextButton,
                    clickActionLabel = getString(R.string.move_to_next_screen)
                )
            }
            StudyPageType.enterAccessCode -> {
                // AccessCode
                analyticsManager.logScreenView("onb_access_code")
                view = inflater.inflate(
                    R.layout.fragment_study_onboarding_access_code, container, false
                )
                // Only this page passes an analytics event, so a toolbar back tap is logged only
                // here before the back press.
                setToolbar(view, "ob_access_code_back")
                setUpTitleAccessibility(view.findViewById(R.id.title_text_view))

                val accessCodeEditText: EditText = view.findViewById(R.id.access_code_edit_text)
                accessCodeEditText.setText(accessCode)
                val accessCodeErrorTextView: TextView =
                    view.findViewById(R.id.access_code_error_text_view)

                val accessCodeButton: Button = view.findViewById(R.id.access_code_button)
                // The button and the Done key share validateAccessCode, which passes the code on
                // and opens the review page only when its length is within bounds.
                accessCodeButton.setOnClickListener {
                    validateAccessCode(accessCodeEditText.text.toString(), accessCodeErrorTextView)
                }

                ViewUtils.setAccessibilityDelegate(
                    accessCodeButton,
                    clickActionLabel = getString(R.string.move_to_next_screen)
                )

                accessCodeEditText.setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        validateAccessCode(accessCodeEditText.text.toString(), accessCodeErrorTextView)
                        true
                    } else {
                        false
                    }
                }

                // Focusing the code field hides its message and resets its border, since
                // validateAccessCode may have shown an error.
                accessCodeEditText.onFocusChangeListener =
                    View.OnFocusChangeListener { _, hasFocus: Boolean ->
                        if (hasFocus) {
                            accessCodeErrorTextView.visibility = View.INVISIBLE
                            accessCodeEditText.setBackgroundResource(R.drawable.input_area_border_background)
                        }
                    }
            }
            StudyPageType.reviewInfo -> {
                analyticsManager.logScreenView("onb_review_site_id")
                view = inflater.inflate(
                    R.layout.fragment_study_onboarding_review_information, container, false
                )
                setToolbar(view)

                val networkProgressLayout: View =
                    requireActivity().findViewById(R.id.network_progress_layout)

                view.findViewById<TextView>(R.id.review_email_text_view).text = email
                // The site label and the subject id both start with the us_site string resource,
                // followed by the site number.
                view.findViewById<TextView>(R.id.review_site_number_text_view).text =
                    getString(R.string.us_site).plus(siteNumber)
                view.findViewById<TextView>(R.id.review_subject_number_text_view).text =
                    subjectNumber
                // Builds the id sent for account creation: the us_site text, the site number, a
                // hyphen, then the subject number. With site "12" and subject "042", it is the
                // us_site text followed by "12-042".
                val subjectId = getString(R.string.us_site).plus(siteNumber).plus("-")
                    .plus(subjectNumber)
                view.findViewById<TextView>(R.id.review_subject_id_text_view).text = subjectId
                view.findViewById<TextView>(R.id.review_access_code_text_view).text = accessCode

                // Editing goes back to the create account page, not to the site page.
                view.findViewById<ViewGroup>(R.id.edit_information_layout).setOnClickListener {
                    onStudyOnboardingListener.onNextPageType(StudyPageType.create)
                }

                val nextButton: Button = view.findViewById(R.id.next_button)
                val reviewErrorTextView: TextView = view.findViewById(R.id.review_error_text_view)
                // The click listener gets the email, password, subject id and code as captured
                // when this view was built.
                nextButton.setOnClickListener(StudyOnboardingCreateSupportStudyAccountClickListener(this, email, password, subjectId, accessCode, nextButton, networkProgressLayout, reviewErrorTextView))

                ViewUtils.setAccessibilityDelegate(
                    nextButton,
                    clickActionLabel = getString(R.string.move_to_next_screen)
                )
            }
            StudyPageType.success -> {
                analyticsManager.logScreenView("onb_success")
                view = inflater.inflate(
                    R.layout.fragment_study_onboarding_success, container, false
                )

                val nextButton: Button = view.findViewById(R.id.next_button)

                nextButton.setOnClickListener {
                    // Restart app to get to the home area
                    val intent = Intent()
                    val packageManager = requireContext().packageManager
                    // The component comes from this package's launcher intent. Finishing the
                    // current activity afterwards keeps back from returning to onboarding.
                    val componentName =
                        packageManager.getLaunchIntentForPackage(requireContext().packageName)?.component
                    intent.component = componentName
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    activity?.finish()
                }

                ViewUtils.setAccessibilityDelegate(
                    nextButton,
                    clickActionLabel = getString(R.string.move_to_next_screen)
                )
            }
            else -> {
                analyticsManager.logScreenView("onb_create_account")
                view = inflater.inflate(
                    R.layout.fragment_study_onboarding_create_account, container, false
                )
                setUpTitleAccessibility(view.findViewById(R.id.title_text_view))

                // Create Account
                setCreateAccountView(view, email, password)

                val acceptTermsTextView: TextView = view.findViewById(R.id.accept_terms_text_view)
                val acceptPolicyTextView: TextView = view.findViewById(R.id.accept_policy_text_view)
                // Both legal texts open in WebViewActivity, which receives the address as the
                // url_arg extra.
                acceptTermsTextView.setOnClickListener {
                    val intent = Intent(activity, WebViewActivity::class.java)
                    intent.putExtra(
                        "url_arg", "https://company.example/terms-study-app/"
                    )
                    startActivity(intent)
                }
                acceptPolicyTextView.setOnClickListener {
                    val intent = Intent(activity, WebViewActivity::class.java)
                    intent.putExtra(
                        "url_arg", "https://company.example/privacy-study-app/"
                    )
                    startActivity(intent)
                }
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (fragmentTitle.isNotEmpty()) {
            view.announceForAccessibility(fragmentTitle)
        }
    }

    /**
     * Does nothing for layouts without a toolbar. When analyticEvent is given, it is logged before
     * the back press.
     */
    private fun setToolbar(view: View, analyticEvent: String? = null) {
        val toolbar: Toolbar? = view.findViewById(R.id.toolbar)
        toolbar?.setNavigationOnClickListener {
            analyticEvent?.let { analyticsManager.logEvent(analyticEvent) }
            requireActivity().onBackPressed()
        }
    }

    /**
     *  Retrieves the title of the screen to announce when the fragment is ready..
     */
    private fun setUpTitleAccessibility(titleView: TextView?) {
        // Marks the title as an accessibility heading and keeps its text for the announcement in
        // onViewCreated. A null view changes nothing, so fragmentTitle keeps its current value.
        titleView?.let {
            ViewCompat.setAccessibilityHeading(titleView, true)
            fragmentTitle = titleView.text.toString()
        }
    }

    /**
     * Wires the create account layout. The referral code views are optional, and whether they
     * exist decides the flow: either the account is created on this page, or the flow moves to the
     * site page first.
     */
    private fun setCreateAccountView(view: View, email: String, password: String) {
        // View setup
        val emailEditText: EditText = view.findViewById(R.id.email_edit_text)
        emailEditText.setText(email)
        val passwordEditText: EditText = view.findViewById(R.id.password_edit_text)
        passwordEditText.setText(password)
        // findViewById returns null when the layout lacks this id, which makes the code field and
        // its error view optional.
        val accessCodeEditText: EditText? = view.findViewById(R.id.referral_code_edit_text)
        // If the layout has a referral code field, prefill it with the access code argument.
        accessCodeEditText?.setText(arguments?.getString("access_code_arg").toString())

        // Error views
        val emailErrorTextView: TextView = view.findViewById(R.id.email_error_text_view)
        val passwordErrorTextView: TextView = view.findViewById(R.id.password_error_text_view)
        val accessCodeErrorTextView: TextView? =
            view.findViewById(R.id.referral_code_error_text_view)

        // Buttons
        val nextButton: Button = view.findViewById(R.id.next_button)

        val signInTextView: TextView = view.findViewById(R.id.create_account_sign_in_text_view)
        signInTextView.setOnClickListener {
            // Move to the Sign-in page
            analyticsManager.logEvent("intro_create_account_signin")
            onStudyOnboardingListener.onNextPageType(StudyPageType.signIn)
        }
        ViewUtils.setAccessibilityDelegate(
            signInTextView, getString(R.string.button),
            getString(R.string.move_to_signin_screen)
        )

        // The listener gets the same views that createAccountClicked takes, so the button follows
        // that method's checks, including the blank-code check.
        nextButton.setOnClickListener(StudyOnboardingCreateAccountClickListener(this, emailEditText, passwordEditText, nextButton, emailErrorTextView, passwordErrorTextView, accessCodeEditText, accessCodeErrorTextView))

        passwordEditText.setOnEditorActionListener { _, actionId, _ ->
            // Keyboard go button onClick
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // With a code field present, Done here is consumed without submitting, and the
                // form is sent from the code field or the button. Without a code field, valid
                // credentials go to the listener and the flow moves to siteIdInfo.
                if (accessCodeEditText == null) {
                    val finalErrorText = validateAccount(
                        emailEditText, passwordEditText, nextButton, emailErrorTextView, passwordErrorTextView
                    )
                    if (finalErrorText.isEmpty()) {
                        onStudyOnboardingListener.onCredentialsSet(
                            emailEditText.text.toString(),
                            passwordEditText.text.toString()
                        )
                        onStudyOnboardingListener.onNextPageType(StudyPageType.siteIdInfo)
                    } else if (isTalkBackOn(requireContext())) {
                        Toast.makeText(requireContext(), finalErrorText, Toast.LENGTH_SHORT).show()
                    }
                }
                true
            } else false
        }

        accessCodeEditText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Submits from the code field. validateAccount checks the email and password, and
                // the code is sent to createAccount as typed.
                var finalErrorText = validateAccount(
                    emailEditText, passwordEditText, nextButton, emailErrorTextView, passwordErrorTextView
                )
                // With TalkBack on, failing email and password checks append their error texts to
                // the message and give those fields an error description.
                if (!UserUtils.isValidEmail(emailEditText.text.toString())) {
                    if (isTalkBackOn(requireContext())) {
                        finalErrorText += emailErrorTextView.text
                        // Set accessibility delegate on email edit text if TalkBack is turned on
                        ViewUtils.setAccessibilityDelegate(
                            emailEditText, getString(
                                R.string.edit_box_error_content_desc,
                                emailErrorTextView.text
                            )
                        )
                    }
                }
                if (UserUtils.isPasswordTooShort(passwordEditText.text.toString())) {
                    if (isTalkBackOn(requireContext())) {
                        finalErrorText += passwordErrorTextView.text
                        // Set accessibility delegate on password edit text if TalkBack is turned on
                        ViewUtils.setAccessibilityDelegate(
                            passwordEditText, getString(
                                R.string.edit_box_error_content_desc,
                                passwordErrorTextView.text
                            )
                        )
                    }
                }
                // Any non-empty message stops the submission. Server failures are reported later
                // by createAccount on the code error view.
                if (finalErrorText.isEmpty()) {
                    onStudyOnboardingListener.onCredentialsSet(
                        emailEditText.text.toString(),
                        passwordEditText.text.toString()
                    )
                    val networkProgressLayout: View =
                        requireActivity().findViewById(R.id.network_progress_layout)
                    createAccount(
                        emailEditText.text.toString(),
                        passwordEditText.text.toString(),
                        accessCodeEditText.text.toString(),
                        nextButton,
                        networkProgressLayout,
                        accessCodeErrorTextView!!,
                        accessCodeEditText
                    )
                } else if (isTalkBackOn(requireContext())) {
                    Toast.makeText(requireContext(), finalErrorText, Toast.LENGTH_SHORT).show()
                }
                true
            } else false
        }

        // Edit text focus
        emailEditText.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus: Boolean ->
                if (hasFocus) {
                    // Gaining focus in any field clears every error message and border on the
                    // page, including those of the optional code field.
                    emailErrorTextView.visibility = View.INVISIBLE
                    passwordErrorTextView.visibility = View.INVISIBLE
                    accessCodeErrorTextView?.visibility = View.INVISIBLE
                    emailEditText.setBackgroundResource(R.drawable.input_area_border_background)
                    passwordEditText.setBackgroundResource(R.drawable.input_area_border_background)
                    accessCodeEditText?.setBackgroundResource(R.drawable.input_area_border_background)
                }
            }

        passwordEditText.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus: Boolean ->
                if (hasFocus) {
                    emailErrorTextView.visibility = View.INVISIBLE
                    passwordErrorTextView.visibility = View.INVISIBLE
                    accessCodeErrorTextView?.visibility = View.INVISIBLE
                    emailEditText.setBackgroundResource(R.drawable.input_area_border_background)
                    passwordEditText.setBackgroundResource(R.drawable.input_area_border_background)
                    accessCodeEditText?.setBackgroundResource(R.drawable.input_area_border_background)
                }
            }
        accessCodeEditText?.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus: Boolean ->
                if (hasFocus) {
                    emailErrorTextView.visibility = View.INVISIBLE
                    passwordErrorTextView.visibility = View.INVISIBLE
                    accessCodeErrorTextView!!.visibility = View.INVISIBLE
                    emailEditText.setBackgroundResource(R.drawable.input_area_border_background)
                    passwordEditText.setBackgroundResource(R.drawable.input_area_border_background)
                    accessCodeEditText.setBackgroundResource(R.drawable.input_area_border_background)
                }
            }

        ViewUtils.setAccessibilityDelegate(
            nextButton,
            clickActionLabel = getString(R.string.move_to_next_screen)
        )
    }

    /**
     * Generic failure toast shared by loginUser and resetPassword.
     */
    internal fun displaySubmitError() {
        Toast.makeText(
            requireContext(),
            getString(R.string.general_something_went_wrong),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Offers two ways out of an account conflict: the positive button goes to the sign-in page,
     * and the negative one goes back to the create account page.
     */
    internal fun showAccountExistError() {
        val builder = ViewUtils.alertDialogBuilder(requireActivity())
        builder.apply {
            setTitle(R.string.account_creation_error)
            setMessage(R.string.could_not_create_account)
            setPositiveButton(R.string.login
            ) { _, _ ->
                onStudyOnboardingListener.onNextPageType(StudyPageType.signIn)
            }
            setNegativeButton(R.string.change_email
            ) { _, _ ->
                onStudyOnboardingListener.onNextPageType(StudyPageType.create)
            }
        }.show()
    }

    /**
     * Title and message are string resource ids. The OK button has no listener, so tapping it only
     * closes the dialog.
     */
    internal fun showErrorDialog(title: Int, message: Int) {
        val builder = ViewUtils.alertDialogBuilder(requireActivity())
        builder.setTitle(title).setMessage(message)
            .setPositiveButton(R.string.ok, null).show()
    }

    /**
     * Checks the sign-in input and starts loginUser only when both checks pass. Unlike
     * validateAccount, it builds the spoken summary only when TalkBack is on, and it tracks
     * validity in a separate flag rather than through the message.
     */
    private fun validateUser(
        emailEditText: EditText, passwordEditText: EditText, button: View,
        progressLayout: View, emailErrorTextView: TextView, passwordErrorTextView: TextView
    ) {
        // Hides the keyboard and clears focus before marking errors. The focus listeners set up
        // for the page hide the errors again when a field gains focus.
        ViewUtils.hideKeyboard(button)
        emailEditText.clearFocus()
        passwordEditText.clearFocus()

        var finalErrorText = ""
        var doesUserInputAreValid = true
        val isEmailValid: Boolean = UserUtils.isValidEmail(emailEditText.text.toString())
        if (!isEmailValid) {
            emailErrorTextView.visibility = View.VISIBLE
            emailEditText.setBackgroundResource(R.drawable.input_area_error_border_background)
            doesUserInputAreValid = false
            // Set accessibility delegate on email edit text if TalkBack is turned on
            if (isTalkBackOn(requireContext())) {
                finalErrorText += emailErrorTextView.text
                ViewUtils.setAccessibilityDelegate(
                    emailEditText, getString(
                        R.string.edit_box_error_content_desc,
                        emailErrorTextView.text
                    )
                )
            }
        }
        val isNotValidPassword = UserUtils.isPasswordTooShort(passwordEditText.text.toString())
        if (isNotValidPassword) {
            passwordErrorTextView.visibility = View.VISIBLE
            passwordEditText.setBackgroundResource(R.drawable.input_area_error_border_background)
            doesUserInputAreValid = false
            // Set accessibility delegate on password edit text if TalkBack is turned on
            if (isTalkBackOn(requireContext())) {
                // With both checks failing and TalkBack on, the summary reads "E. P" for email
                // error text E and password error text P.
                finalErrorText = if (finalErrorText.isEmpty()) passwordErrorTextView.text.toString()
                else "$finalErrorText. ${passwordErrorTextView.text}"
                ViewUtils.setAccessibilityDelegate(
                    passwordEditText, getString(
                        R.string.edit_box_error_content_desc,
                        passwordErrorTextView.text
                    )
                )
            }
        }
        if (doesUserInputAreValid) {
            loginUser(emailEditText.text.toString(), passwordEditText.text.toString(), button, progressLayout)
        } else if (isTalkBackOn(requireContext()) and finalErrorText.isNotEmpty()) {
            Toast.makeText(requireContext(), finalErrorText, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Observes a new LiveData for each attempt. LOADING shows the overlay and disables the button
     * so it cannot be tapped again. SUCCESS and any other status hide the overlay and re-enable
     * the button, then open the success page or show the generic error toast.
     */
    private fun loginUser(
        email: String,
        password: String,
        signInButton: View,
        progressLayout: View
    ) {
        val response = formOnboardingViewModel.loginUser(email, password)
        response.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    progressLayout.visibility = View.VISIBLE
                    signInButton.isEnabled = false
                }
                Status.SUCCESS -> {
                    progressLayout.visibility = View.GONE
                    signInButton.isEnabled = true
                    onStudyOnboardingListener.onNextPageType(StudyPageType.success)
                }
                else -> {
                    progressLayout.visibility = View.GONE
                    signInButton.isEnabled = true
                    displaySubmitError()
                }
            }
        }
    }

    /**
     * Marks invalid email and password fields and returns their error texts joined by ". ". An
     * empty result means both checks passed. The message is built whether or not TalkBack is on,
     * so callers use it both as the validity test and as the toast text.
     */
    private fun validateAccount(
        emailEditText: EditText, passwordEditText: EditText, button: View, emailErrorTextView: TextView,
        passwordErrorTextView: TextView
    ): String {
        ViewUtils.hideKeyboard(button)
        emailEditText.clearFocus()
        passwordEditText.clearFocus()

        var finalErrorText = ""
        val isEmailValid: Boolean = UserUtils.isValidEmail(emailEditText.text.toString())
        if (!isEmailValid) {
            emailErrorTextView.visibility = View.VISIBLE
            emailEditText.setBackgroundResource(R.drawable.input_area_error_border_background)
            finalErrorText = emailErrorTextView.text.toString()
            // Set accessibility delegate on email edit text if TalkBack is turned on
            if (isTalkBackOn(requireContext())) {
                ViewUtils.setAccessibilityDelegate(
                    emailEditText, getString(
                        R.string.edit_box_error_content_desc,
                        emailErrorTextView.text
                    )
                )
            }
        }
        val isNotValidPassword = UserUtils.isPasswordTooShort(passwordEditText.text.toString())
        if (isNotValidPassword) {
            passwordErrorTextView.visibility = View.VISIBLE
            passwordEditText.setBackgroundResource(R.drawable.input_area_error_border_background)
            finalErrorText = if (finalErrorText.isEmpty()) passwordErrorTextView.text.toString()
            else "$finalErrorText. ${passwordErrorTextView.text}"
            // Set accessibility delegate on password edit text if TalkBack is turned on
            if (isTalkBackOn(requireContext())) {
                ViewUtils.setAccessibilityDelegate(
                    passwordEditText, getString(
                        R.string.edit_box_error_content_desc,
                        passwordErrorTextView.text
                    )
                )
            }
        }
        return finalErrorText
    }

    /**
     * Checks the site and subject numbers, and only when both pass reports them to the listener
     * and moves to the access code page. In each condition the length check comes first, so toInt
     * runs only on input long enough to pass it.
     */
    private fun validateSiteInformation(
        siteNumberEditText: EditText,
        subjectNumberEditText: EditText,
        siteNumberErrorTextView: TextView,
        subjectNumberErrorTextView: TextView
    ) {
        ViewUtils.hideKeyboard(siteNumberEditText)
        val siteNumber = siteNumberEditText.text.toString()
        val subjectNumber = subjectNumberEditText.text.toString()
        var isSiteNumberValid = false
        var isSubjectNumberValid = false

        // The site number needs at least two characters and a positive value: "7" fails on length,
        // "00" fails on value, and "07" passes as 7.
        if (siteNumber.length < 2 || siteNumber.toInt() <= 0) {
            siteNumberErrorTextView.visibility = View.VISIBLE
        } else {
            siteNumberErrorTextView.visibility = View.INVISIBLE
            isSiteNumberValid = true
        }

        // The subject number needs at least three characters but a value from 1 to 99, so it must
        // carry leading zeros: "042" passes, "42" fails on length, "100" fails as too large, and
        // "000" fails on zero.
        if (subjectNumber.length < 3 || subjectNumber.toInt() > 99 || subjectNumber.toInt() <= 0) {
            subjectNumberErrorTextView.visibility = View.VISIBLE
        } else {
            subjectNumberErrorTextView.visibility = View.INVISIBLE
            isSubjectNumberValid = true
        }
        if (isSiteNumberValid && isSubjectNumberValid) {
            // Reports both numbers exactly as typed, leading zeros included, before asking for the
            // next page.
            onStudyOnboardingListener.onSiteInfoSet(siteNumber, subjectNumber)
            onStudyOnboardingListener.onNextPageType(StudyPageType.enterAccessCode)
        }
    }

    /**
     * The checks run in order: empty, too short, too long. Each failure shows one specific
     * message. For example, "A" shows the minimum length error and a 31-character code shows the
     * maximum one. A valid code goes to the listener, and the review page opens.
     */
    private fun validateAccessCode(
        accessCode: String,
        errorTextView: TextView
    ) {
        if (accessCode.isEmpty()) {
            errorTextView.visibility = View.VISIBLE
            errorTextView.text = getString(R.string.empty_access_code)
        } else if (accessCode.length < 2) {
            errorTextView.visibility = View.VISIBLE
            errorTextView.text = getString(R.string.access_code_min_error)
        } else if (accessCode.length > 30) {
            errorTextView.visibility = View.VISIBLE
            errorTextView.text = getString(R.string.access_code_max_error)
        } else {
            errorTextView.visibility = View.INVISIBLE
            onStudyOnboardingListener.onAccessCodeSet(accessCode)
            onStudyOnboardingListener.onNextPageType(StudyPageType.reviewInfo)
        }
    }

    /**
     * Removes any stored user, then asks the view model to create the account with the subject id.
     * A failure only reveals the review page's error view; success opens the success page.
     */
    private fun createSupportStudyAccount(
        email: String, password: String, subjectId: String, accessCode: String, button: View,
        progressLayout: View, errorTextView: TextView
    ) {
        // Whenever we call createSupportStudyAccount, we will always delete the existing user, if any
        userManager.deleteUser()
        // The view model takes the access code before the subject id, the reverse of this method's
        // parameter order.
        val response = formOnboardingViewModel.createSupportStudyAccount(email, password, accessCode, subjectId)
        // Observed with the view lifecycle as owner, like loginUser and resetPassword. The observer
        // stays registered for this view's lifetime.
        response.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    progressLayout.visibility = View.VISIBLE
                    button.isEnabled = false
                }
                Status.SUCCESS -> {
                    progressLayout.visibility = View.GONE
                    button.isEnabled = true
                    onStudyOnboardingListener.onNextPageType(StudyPageType.success)
                }
                else -> {
                    progressLayout.visibility = View.GONE
                    button.isEnabled = true
                    errorTextView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Same request flow as createSupportStudyAccount, but without a subject id. A failure shows
     * the code error view and gives the code field, when present, the error border.
     */
    private fun createAccount(
        email: String,
        password: String,
        code: String,
        button: View,
        progressLayout: View,
        accessCodeErrorTextView: TextView,
        accessCodeEditText: View?
    ) {
        // Whenever we call createAccount, we will always delete the existing user, if any
        userManager.deleteUser()
        val response = formOnboardingViewModel.createStudyAccount(email, password, code, false)
        // Also observed with the view lifecycle as owner, so updates stop once this page's
        // view is gone.
        response.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    progressLayout.visibility = View.VISIBLE
                    button.isEnabled = false
                }
                Status.SUCCESS -> {
                    progressLayout.visibility = View.GONE
                    button.isEnabled = true
                    onStudyOnboardingListener.onNextPageType(StudyPageType.success)
                }
                else -> {
                    progressLayout.visibility = View.GONE
                    button.isEnabled = true
                    accessCodeErrorTextView.visibility = View.VISIBLE
                    accessCodeEditText?.setBackgroundResource(R.drawable.input_area_error_border_background)
                }
            }
        }
    }

    /**
     * Checks only the email format; a valid address starts resetPassword. With TalkBack on, the
     * single error is also spoken at once as a toast.
     */
    private fun validateEmailForResetPassword(
        emailEditText: EditText, button: View, progressLayout: View,
        emailErrorTextView: TextView
    ) {
        ViewUtils.hideKeyboard(button)
        emailEditText.clearFocus()

        var doesUserInputAreValid = true
        val isEmailValid: Boolean = UserUtils.isValidEmail(emailEditText.text.toString())
        if (!isEmailValid) {
            emailErrorTextView.visibility = View.VISIBLE
            emailEditText.setBackgroundResource(R.drawable.input_area_error_border_background)
            doesUserInputAreValid = false
            // Set accessibility delegate on email edit text if TalkBack is turned on
            if (isTalkBackOn(requireContext())) {
                Toast.makeText(requireContext(), emailErrorTextView.text, Toast.LENGTH_SHORT).show()
                ViewUtils.setAccessibilityDelegate(
                    emailEditText, getString(
                        R.string.edit_box_error_content_desc,
                        emailErrorTextView.text
                    )
                )
            }
        }
        if (doesUserInputAreValid) {
            resetPassword(emailEditText.text.toString(), button, progressLayout)
        }
    }

    /**
     * On success the flow returns to the sign-in page; failures show the generic toast.
     */
    private fun resetPassword(email: String, button: View, progressLayout: View) {
        val response = formOnboardingViewModel.resetUserPassword(email)
        response.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    progressLayout.visibility = View.VISIBLE
                    button.isEnabled = false
                }
                Status.SUCCESS -> {
                    progressLayout.visibility = View.GONE
                    button.isEnabled = true
                    onStudyOnboardingListener.onNextPageType(StudyPageType.signIn)
                }
                else -> {
                    progressLayout.visibility = View.GONE
                    button.isEnabled = true
                    displaySubmitError()
                }
            }
        }
    }

    /**
     * Callbacks through which every page hands control back to the host. onNextPageType asks for
     * another page, and the other three pass on what the user entered. When a step calls one of
     * those three together with onNextPageType, it calls the data callback first.
     */
    interface OnStudyOnboardingListener {

        fun onNextPageType(pageType: StudyPageType)
        fun onCredentialsSet(email: String, password: String)
        fun onSiteInfoSet(siteNumber: String, subjectNumber: String)
        fun onAccessCodeSet(accessCode: String)
    }
}

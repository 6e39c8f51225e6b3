/*
 * Builds one onboarding step per fragment instance. The page comes from the arguments, either a
 * FormPage matched by name to FormPageType or a bare page type, and onCreateView inflates and
 * wires the matching layout. User actions run local checks first, then start a view-model request
 * whose LiveData is observed by a result class that updates views and calls back into this
 * fragment. Answers and navigation reach the hosting activity through OnFormOnboardingListener,
 * which must be set before the view is built. Animation skipping, selected topics and the check-in
 * choice are fields, so they outlive view recreation.
 */
package io.pritafen.onboarding

import android.Manifest
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.BundleCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.dravera.core.api.ApiClient
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.manager.UserManager
import com.dravera.core.model.FormData
import com.dravera.core.model.FormOnboarding
import com.dravera.core.model.FormPage
import com.dravera.core.util.getBuildType
import com.dravera.ui.PritafenUIKit
import com.dravera.ui.extensions.isDarkTheme
import com.dravera.ui.extensions.isTalkBackOn
import com.dravera.ui.manager.BiometricManager
import com.dravera.ui.util.ImageUtils
import com.dravera.ui.util.RepositoryUtil
import com.dravera.ui.util.UserUtils
import com.dravera.ui.util.ViewUtils
import com.dravera.ui.util.applyCustomMarkdown
import com.dravera.ui.util.getMostCommonBroadcast
import com.dravera.ui.util.handleCustomPhoneNumber
import com.dravera.ui.viewmodel.UserInfoViewModel
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.pritafen.R
import io.pritafen.activity.WebViewActivity
import io.pritafen.viewmodel.FormOnboardingViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * Age threshold in years used by setDateOfBirth: a birth date later than today minus this many
 * years sends the user to the dobError page.
 */
private const val ONBOARDING_AGE_LIMIT = 18

/**
 * One instance serves one page. Its arguments Bundle, filled by newInstance, is read again in
 * onCreate, onCreateView, setNextButton, createAccount and submitForm, so those keys must stay in
 * step with newInstance.
 */
class FormOnboardingFragment : Fragment() {
    /**
     * These three are assigned in onCreate, so reading them earlier throws
     * UninitializedPropertyAccessException; they are internal so the result classes in this
     * package can log events and save the user through them.
     */
    internal lateinit var userManager: UserManager
    internal lateinit var analyticsManager: AnalyticsManager
    internal lateinit var userInfoViewModel: UserInfoViewModel
    /**
     * Not assigned in this class: the host has to set it before onCreateView, because the splash
     * branch calls onNextPage while the view is being created and every page navigates through it.
     */
    lateinit var onFormOnboardingListener: OnFormOnboardingListener

    /**
     * Starts false and is set true after the first intro or typing animation and when the pitch
     * page is left, so later builds of this instance's view appear at once instead of replaying
     * animations.
     */
    private var skipAnimation: Boolean = false

    /**
     * Keys of the selected topics, seeded from topic_list_arg and toggled by setTopicButton; the
     * whole list goes to the listener on each toggle and to the server in submitForm.
     */
    private val topicList = mutableListOf<String>()
    /**
     * topicNames and topicKeys are filled together in onCreate, so index i in one matches index i
     * in the other; setTopicButtons relies on that pairing.
     */
    private val topicNames = mutableListOf<String>()
    private val topicKeys = mutableListOf<String>()
    /**
     * Index into the check-in page's selection list, or -1 while nothing is chosen;
     * setBroadcastTimeUI replaces -1 with the default index it computes.
     */
    private var selectedBroadcast = -1
    /**
     * Payload of the chosen check-in slot; submitForm sends it and SubmitFormCallback copies it
     * onto the saved user, so it must be current before the last page submits.
     */
    internal var broadcastPayload = ""
    /**
     * Text of the latest heading passed to setUpTitleAccessibility; onViewCreated announces it
     * when non-empty.
     */
    private var fragmentTitle = ""
    internal var emailVerificationCode = "******"

    // Shared with the hosting activity
    internal val formOnboardingViewModel: FormOnboardingViewModel by activityViewModels()


    /**
     * Reads what must outlive the view: the manager singletons, the preselected check-in index and
     * payload, the preselected topics and the page's topic catalogue.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pritafenRepository = RepositoryUtil.getPritafenRepository(requireContext())
        userInfoViewModel = UserInfoViewModel.getInstance(pritafenRepository)
        analyticsManager = AnalyticsManager.getInstance(requireContext())
        userManager = UserManager.getInstance(requireContext())

        // getInt returns 0 for a missing key, so the -1 fallback only applies when there are no
        // arguments at all; newInstance always writes this key, with -1 as its default.
        this.selectedBroadcast = arguments?.getInt("broadcast_arg") ?: -1
        this.broadcastPayload = arguments?.getString("broadcast_payload_arg") ?: ""
        // Topics picked earlier are seeded here so setTopicButton can draw them as selected when
        // the page is built.
        topicList.addAll(arguments?.getStringArray("topic_list_arg") ?: arrayOf())

        arguments?.let {
            val formPage: FormPage? =
                    BundleCompat.getParcelable(it, "form_page_arg", FormPage::class.java)

            // Name and key are added together for each topic so both lists keep the same length; a
            // page without topics leaves both empty and setTopicButtons then adds no rows.
            formPage?.let {
                it.data.topics?.let {
                    it.forEach {
                        topicNames.add(it.name)
                        topicKeys.add(it.key)
                    }
                }
            }
        }
    }

    /**
     * Implemented by the hosting activity. Pages report each answer through the matching setter,
     * then ask either for the next page in order (onNextPage) or for a given page type
     * (onNextPageType).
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
        // A FormPage argument takes priority over page_type_arg; with neither, formPageType is
        // null and the else branch builds the landing intro.
        val formPage = arguments?.let { BundleCompat.getParcelable(it, "form_page_arg", FormPage::class.java) }
        val formPageType = when {
            // Matching is by exact, case-sensitive enum name; a page string with no matching
            // constant yields null and so also falls to the intro. Example: "checkin" maps to
            // FormPageType.checkin, "CheckIn" maps to nothing.
            formPage != null -> FormPageType.values().firstOrNull { it.name == formPage.page }
            // valueOf throws IllegalArgumentException for a name that is not a constant;
            // newInstance stores formPageType.name, so values written there always match.
            arguments?.getString("page_type_arg") != null -> FormPageType.valueOf(arguments?.getString("page_type_arg").toString())
            else -> null
        }
        // Each branch logs its screen view, inflates its layout, wires listeners and yields the
        // root view; a null result means the fragment has no UI.
        val view: View? = when (formPageType) {
            FormPageType.splash -> {
                // The splash step has nothing to show: it asks for the next page during view
                // creation and returns no view, so onViewCreated is not called for it.
                onFormOnboardingListener.onNextPage()
                // empty splash screen - return null
                null
            }
            FormPageType.joebotIntro -> {
                // This page logs the same screen name as the default landing intro, so analytics
                // does not tell the two apart.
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
                // Tapping the arrow and pressing Done both go through submitAccessCode, so the
                // empty check and the request are the same either way.
                view.findViewById<ImageView>(R.id.submit_access_code_image_view).setOnClickListener {
                    submitAccessCode(progressLayout, accessCodeErrorTextView, accessCodeEditText)
                }
                // Returning true consumes Done so the keyboard's default handling does not also
                // run; other actions return false and are left to the system.
                accessCodeEditText.setOnEditorActionListener { textView, actionId, _ ->
                    when (actionId) {
                        EditorInfo.IME_ACTION_DONE -> {
                            submitAccessCode(progressLayout, accessCodeErrorTextView, accessCodeEditText)
                            true
                        }
                        else -> false
                    }
                }
                // Gaining focus clears an earlier error: the message becomes INVISIBLE, which
                // keeps its space in the layout, and the normal border returns.
                accessCodeEditText.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        accessCodeErrorTextView.visibility = View.INVISIBLE
                        accessCodeEditText.setBackgroundResource(R.drawable.input_area_border_background)
                    }
                }

                // Asks for a pending dynamic link on the activity's launch intent; the listeners
                // run when the task completes, which can be after this view is gone.
                FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(requireActivity().intent)
                    .addOnSuccessListener { pendingDynamicLinkData ->
                        pendingDynamicLinkData?.let { dynamicLink ->
                            // referral links
                            val deepLink = dynamicLink.link
                            var accessCode = ""
                            // A refer parameter is checked first and wins when both are present,
                            // e.g. ?refer=ABC&ref=XYZ gives ABC. The value is trimmed, so a
                            // parameter of only spaces leaves accessCode empty and nothing
                            // happens.
                            when {
                                deepLink?.getQueryParameter("refer") != null -> {
                                    accessCode = deepLink?.getQueryParameter("refer").toString().trim()
                                }
                                deepLink?.getQueryParameter("ref") != null -> {
                                    accessCode = deepLink?.getQueryParameter("ref").toString().trim()
                                }
                            }
                            // isAdded skips the update once the fragment is detached. The field is
                            // filled and disabled so the referral code cannot be edited, but it is
                            // not submitted here; the user still taps submit.
                            if (accessCode.isNotEmpty() && isAdded) {
                                accessCodeEditText.setText(accessCode)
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
            // Consent page: the page title, then one text view per message of every section in
            // order, then the common next button.
            FormPageType.experimentConsent ->{
                analyticsManager.logScreenView("onb_exp_consent")
                val view = inflater.inflate(R.layout.fragment_form_onboarding_information_button_inside, container, false)

                val titleTextView = view.findViewById<TextView>(R.id.onboarding_information_button_inside_title_text_view)
                // Title text is set before setUpTitleAccessibility, which copies the text at call
                // time for the arrival announcement.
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
                                    // applyCustomMarkdown renders the message with this fragment
                                    // as its argument; LinkMovementMethod is set only when the
                                    // result has URL spans, so plain messages keep default touch
                                    // handling.
                                    messageTextView.text = markdownText.applyCustomMarkdown(this)
                                    if (messageTextView.urls.isNotEmpty()) {
                                        messageTextView.movementMethod = LinkMovementMethod.getInstance()
                                    }
                                    layout.addView(messageTextView)
                                }
                            }
                        }
                    }
                }
                // setNextButton logs onboard_exp_consent_accept for this page name before moving
                // on or submitting.
                setNextButton(view, formPage, formPage?.data?.button)
                view
            }
            // Access-code entry page; it shares its field handling with the joebotIntro page and
            // adds the automatic submit of a saved code.
            FormPageType.enterAccessCode -> {
                analyticsManager.logScreenView("onb_access_code")
                val view = inflater.inflate(R.layout.fragment_form_onboarding_access_code, container, false)
                setToolbar(view, "ob_access_code_back")
                setUpTitleAccessibility(view.findViewById(R.id.title_text_view))

                // Same activity-level overlay as on the other request pages;
                // AccessCodeSubmitCallback shows and hides it.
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
                // The key is written by the landing intro when a referral code is not 40 hex
                // characters. Whenever it holds a non-empty value as this view is built, the code
                // is filled in and submitted without a tap, so the request starts during
                // onCreateView.
                val accessCode = sharedPrefs.getString("access_code_prefs_key", "")
                if (!accessCode.isNullOrEmpty()) {
                    accessCodeEditText.setText(accessCode)
                    submitAccessCode(progressLayout, accessCodeErrorTextView, accessCodeEditText)
                }
                view
            }
            // Sign-in page: the button and the password field's Done action each get a listener
            // object built with the same fragment, fields, overlay and error views.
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
                // FormOnboardingClickListener receives the button itself along with both fields,
                // the overlay and both error views.
                signInButton.setOnClickListener(FormOnboardingClickListener(this, emailEditText, passwordEditText, signInButton, progressLayout, emailErrorTextView, passwordErrorTextView))
                val forgotPasswordTextView = view.findViewById<TextView>(R.id.forgot_password_text_view)
                forgotPasswordTextView.setOnClickListener {
                    onFormOnboardingListener.onNextPageType(FormPageType.resetPassword)
                }
                passwordEditText.setOnEditorActionListener(FormOnboardingEditorActionListener(this, emailEditText, passwordEditText, signInButton, progressLayout, emailErrorTextView, passwordErrorTextView))
                // Focusing either field resets both: the email error becomes INVISIBLE, the
                // password error GONE, and both borders go back to normal, so a new attempt starts
                // without old errors.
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
                // The forgot-password text is announced as a button with its own click label,
                // since it is a plain TextView with a click listener.
                ViewUtils.setAccessibilityDelegate(forgotPasswordTextView, getString(R.string.button), getString(R.string.move_to_password_reset_screen))
                view
            }
            // Password reset page: only an email is collected, and validateEmail applies the same
            // format check as sign-in before calling resetPassword.
            FormPageType.resetPassword -> {
                analyticsManager.logScreenView("onb_forgot_password")
                val view = inflater.inflate(R.layout.fragment_form_onboarding_reset_password, container, false)
                setToolbar(view)
                setUpTitleAccessibility(view.findViewById(R.id.title_text_view))

                val progressLayout = requireActivity().findViewById<View>(R.id.network_progress_layout)
                val emailEditText = view.findViewById<EditText>(R.id.email_edit_text)
                val emailErrorTextView = view.findViewById<TextView>(R.id.email_error_text_view)
                val resetPasswordButton = view.findViewById<Button>(R.id.reset_password_button)
                // The button and Done both call validateEmail with the same views, so the check
                // and request are identical.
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
                // Focus hides only the error text here; the border is not changed by this
                // listener.
                emailEditText.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        emailErrorTextView.visibility = View.INVISIBLE
                    }
                }
                view
            }
            // Account creation page; the access code and birth date collected on earlier pages
            // arrive as arguments and are sent by createAccount.
            FormPageType.create -> {
                analyticsManager.logScreenView("onb_create_account")
                val view = inflater.inflate(R.layout.fragment_form_onboarding_create_account, container, false)

                val codeAppliedLayout = view.findViewById<ViewGroup>(R.id.onboarding_code_applied_layout)
                // An empty code means the user came without one: with a code the applied-code
                // banner is shown and faded, without one the banner is hidden and the toolbar gets
                // a back action.
                val accessCode = arguments?.getString("access_code_arg") as String
                if (accessCode.isNotEmpty()) {
                    // The banner stays fully visible for 2000 ms, then fades to transparent over
                    // 1500 ms, so it is gone 3.5 s after the view is built; only alpha changes, so
                    // it keeps its place in the layout.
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
                    // Initial focus goes to the toolbar when there is no banner to show.
                    toolbar?.requestFocus()
                    codeAppliedLayout.visibility = View.GONE
                }

                // setCreateAccountView wires the email and password form and setTermsView the
                // tappable terms line; both read the page data and handle a null FormData.
                setCreateAccountView(view, formPage?.data)
                setTermsView(view, formPage?.data?.agreement, formPage?.data?.terms, formPage?.data?.policy)

                view
            }
            // Email verification page: shows where the code was sent, six single-character code
            // boxes, and buttons to resend the code or change the address.
            FormPageType.emailVerification -> {
                analyticsManager.logScreenView("onb_email_validation")
                val view = inflater.inflate(R.layout.fragment_form_onboarding_email_validation, container, false)
                val progressLayout = requireActivity().findViewById<View>(R.id.network_progress_layout)
                val titleTextView = view.findViewById<TextView>(R.id.onboarding_title_text_view)
                titleTextView.text = formPage?.data?.title
                val subtitleTextView = view.findViewById<TextView>(R.id.onboarding_subtitle_text_view)
                // The address shown is the one awaiting verification when there is one, otherwise
                // the account's current address; {email} is matched case-sensitively.
                if (userManager.user.emailPendingVerification.isNullOrEmpty()) {
                    subtitleTextView.text = formPage?.data?.subtitle?.replace("{email}", userManager.user.email, ignoreCase = false)
                } else {
                    subtitleTextView.text = formPage?.data?.subtitle?.replace("{email}", userManager.user.emailPendingVerification, ignoreCase = false)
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
                                    // Messages are HTML rendered in legacy mode, so inline tags
                                    // such as bold or links in the page data are styled.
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
                // Each of the six boxes gets a watcher with its neighbours and its 1-based
                // position; the first has no previous box and the sixth names itself as next, so
                // the chain ends there.
                focusNextCodeEditText(code1EditText, nextCodeEditText = code2EditText, position = 1, view = view)
                focusNextCodeEditText(code2EditText, code1EditText, code3EditText, 2, view)
                focusNextCodeEditText(code3EditText, code2EditText, code4EditText, 3, view)
                focusNextCodeEditText(code4EditText, code3EditText, code5EditText, 4, view)
                focusNextCodeEditText(code5EditText, code4EditText, code6EditText, 5, view)
                focusNextCodeEditText(code6EditText, code5EditText, code6EditText, 6, view)
                // Every box is registered with all six boxes in the same order, so whichever box
                // receives the content, the handler gets the same complete set.
                ViewUtils.setOnReceiveContentListener(code1EditText, code1EditText, code2EditText, code3EditText, code4EditText, code5EditText, code6EditText)
                ViewUtils.setOnReceiveContentListener(code2EditText, code1EditText, code2EditText, code3EditText, code4EditText, code5EditText, code6EditText)
                ViewUtils.setOnReceiveContentListener(code3EditText, code1EditText, code2EditText, code3EditText, code4EditText, code5EditText, code6EditText)
                ViewUtils.setOnReceiveContentListener(code4EditText, code1EditText, code2EditText, code3EditText, code4EditText, code5EditText, code6EditText)
                ViewUtils.setOnReceiveContentListener(code5EditText, code1EditText, code2EditText, code3EditText, code4EditText, code5EditText, code6EditText)
                ViewUtils.setOnReceiveContentListener(code6EditText, code1EditText, code2EditText, code3EditText, code4EditText, code5EditText, code6EditText)

                val resendCodeButton = view.findViewById<Button>(R.id.resend_code_button)
                // Button labels come from the page data; a null label leaves the button text
                // empty.
                resendCodeButton.text = formPage?.data?.resendCodeButton
                resendCodeButton.setOnClickListener {
                    // Asks for a new code for the stored user id; ResendCodeStatusHandler gets the
                    // overlay and this fragment and lives as long as this view.
                    userInfoViewModel.resendEmailVerificationCode(userManager.user.id).observe(viewLifecycleOwner, ResendCodeStatusHandler(progressLayout, this))
                }
                val updateEmailButton = view.findViewById<Button>(R.id.update_email_button)
                updateEmailButton.text = formPage?.data?.updateEmailButton
                updateEmailButton.setOnClickListener {
                    // The subtitle view is passed on so EmailUpdateStatusHandler can be given it
                    // along with the new address.
                    showUpdateEmailAlert(subtitleTextView)
                }
                // No code check happens here: the button logs a screen view and advances.
                view.findViewById<Button>(R.id.got_it_button).setOnClickListener {
                    analyticsManager.logScreenView("onb_email_verified")
                    onFormOnboardingListener.onNextPage()
                }
                view
            }
            // Birth-date page: a date picker fills three IntRefs and the next button hands them to
            // setDateOfBirth.
            FormPageType.dob -> {
                analyticsManager.logScreenView("onb_dob")
                val view = inflater.inflate(R.layout.fragment_form_onboarding_dob, container, false)
                setToolbar(view, "ob_dob_back")
                setUpTitleAccessibility(view.findViewById(R.id.onboarding_dob_title_text_view))

                val dobTextView = view.findViewById<TextView>(R.id.onboarding_dob_text_view)
                val nextButton = view.findViewById<Button>(R.id.next_button)
                // The picker cannot go past today: the calendar ends at today in UTC,
                // DateValidatorPointBackward.now() disables later days, and today is preselected.
                val constraintsBuilder = CalendarConstraints.Builder()
                    .setEnd(MaterialDatePicker.todayInUtcMilliseconds())
                    .setValidator(DateValidatorPointBackward.now())
                val materialDatePicker = MaterialDatePicker.Builder.datePicker()
                    .setTheme(R.style.ThemeOverlay_App_DatePicker)
                    .setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                    .setCalendarConstraints(constraintsBuilder.build())
                    .setTitleText(getString(R.string.select_date))
                    .build()

                // Month, day and year live in IntRefs shared with DateOfBirthPickerListener and
                // are read by the next button at click time; until a date is picked they keep
                // their default 0, which setDateOfBirth routes to dobError.
                val dobMonth = Ref.IntRef()
                val dobDay = Ref.IntRef()
                val dobYear = Ref.IntRef()
                val dobDate = DateOfBirthPickerListener(materialDatePicker, dobMonth, dobDay, dobYear, dobTextView, this, nextButton)
                materialDatePicker.addOnPositiveButtonClickListener {
                    dobDate.invoke(it)
                    // After a pick the next button fades from the disabled alpha resource to fully
                    // opaque over 750 ms.
                    ObjectAnimator.ofFloat(nextButton, View.ALPHA, resources.getFloat(R.dimen.alpha_disabled), 1f).apply {
                        duration = 750
                        start()
                    }
                }
                dobTextView.setOnClickListener {
                    // The tag check keeps a second tap from showing the picker again while it is
                    // already attached to the child fragment manager.
                    if (childFragmentManager.findFragmentByTag("dob_tag") == null) {
                        materialDatePicker.show(childFragmentManager, "dob_tag")
                    }
                }

                val progressLayout = requireActivity().findViewById<View>(R.id.network_progress_layout)
                nextButton.setOnClickListener {
                    // The values are read when the button is tapped, so the latest picked date is
                    // used.
                    setDateOfBirth(dobMonth.element, dobDay.element, dobYear.element, nextButton, progressLayout)
                }
                ViewUtils.setAccessibilityDelegate(nextButton, clickActionLabel = getString(R.string.move_to_next_screen))
                view
            }
            // Under-age page with support resources.
            FormPageType.dobError -> {
                analyticsManager.logScreenView("onb_resources_u13")
                val view = inflater.inflate(R.layout.fragment_form_onboarding_dob_error, container, false)
                setToolbar(view)
                setUpTitleAccessibility(view.findViewById(R.id.onboarding_rg_resources_title_text_view))
                // The age shown is the literal 18, the same value as ONBOARDING_AGE_LIMIT.
                view.findViewById<TextView>(R.id.onboarding_dob_error_text_view).text = getString(R.string.rg_dob_error, 18)

                // Each resource row logs the same event with the value it opened, so rows can be
                // told apart; the phone row goes through handleCustomPhoneNumber and the others
                // open WebViewActivity with url_arg.
                val phoneTextView = view.findViewById<TextView>(R.id.rg_phone_text_view).apply {
                    setOnClickListener {
                        handleCustomPhoneNumber(requireContext(), getString(R.string.crisis_support_dial))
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
                // Each row gets its own click label so screen readers announce what the tap does.
                ViewUtils.setAccessibilityDelegate(phoneTextView, clickActionLabel = requireContext().getString(R.string.enter_suicide_prevention_number))
                ViewUtils.setAccessibilityDelegate(emergencyTextView, clickActionLabel = requireContext().getString(R.string.view_emergency_numbers))
                ViewUtils.setAccessibilityDelegate(webTextView, clickActionLabel = requireContext().getString(R.string.open_suicide_prevention_web_page))
                ViewUtils.setAccessibilityDelegate(copingTextView, clickActionLabel = requireContext().getString(R.string.open_coping_cat_web_page))

                view
            }
            // Name entry page shaped as a chat: a greeting bubble plus a field with a submit
            // arrow.
            FormPageType.nameInput -> {
                analyticsManager.logScreenView("onb_name")
                val view = inflater.inflate(R.layout.fragment_form_onboarding_conversation_input, container, false)
                setToolbar(view)
                // Zero animation ids keep the layout's own animations; conversationInput then
                // picks the theme-specific pair.
                setLottieAnimations(view, 0, 0, false, true)

                val progressLayout = requireActivity().findViewById<View>(R.id.network_progress_layout)
                // Name validate views
                val nameEditText = view.findViewById<EditText>(R.id.validate_name_edit_text)
                val nameImageView = view.findViewById<ImageView>(R.id.validate_name_image_view)
                val nameErrorTextView = view.findViewById<TextView>(R.id.name_error_text_view)
                val bgView = view.findViewById<View>(R.id.validate_name_bg_layout)
                // Submit starts disabled because the field is empty; the watcher keeps it in step
                // with the text.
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
                    // Image alpha runs 0 to 255: 99 dims the arrow while the field is empty and
                    // 255 shows it fully once any character, even a space, is typed; blank names
                    // are still rejected by validateName.
                    override fun afterTextChanged(s: Editable?) {
                        if (nameEditText.text.toString() == "") {
                            nameImageView.isEnabled = false
                            nameImageView.imageAlpha = 99
                        } else {
                            nameImageView.isEnabled = true
                            nameImageView.imageAlpha = 255
                        }
                    }
                })
                // Done hides the keyboard and validates exactly like the arrow.
                nameEditText.setOnEditorActionListener { _, actionId, _ ->
                    onNameEditorAction(nameEditText, progressLayout, nameErrorTextView, bgView, actionId)
                }

                // Name response text views
                val stepTextView = view.findViewById<TextView>(R.id.onboarding_step_text_view)
                val typingLayoutView = view.findViewById<View>(R.id.onboarding_typing_layout)
                val typingIndicatorView = view.findViewById<View>(R.id.onboarding_typing_indicator)
                // Shows the first page message as a bubble, with the typing animation only on the
                // first build.
                showStepText(formPage, stepTextView, typingLayoutView, typingIndicatorView)
                view
            }
            // Intervention pitch: a chat list revealed one message per tap, with a character
            // animation that slows down and swaps on the second message.
            FormPageType.pitch -> {
                analyticsManager.logScreenView("onb_intervention_pitch")
                val view = inflater.inflate(R.layout.fragment_form_onboarding_conversation, container, false)

                val animationStartView = view.findViewById<LottieAnimationView>(R.id.lottie_ob_animation_start)
                val animationLoopView = view.findViewById<LottieAnimationView>(R.id.lottie_ob_animation_loop)
                val conversationRecyclerView = view.findViewById<RecyclerView>(R.id.conversation_recycler_view)
                // if baby image, display and don't animate.
                val isBabyImage = formPage?.data?.image == "baby"
                if (isBabyImage) {
                    view.findViewById<ImageView>(R.id.image_pritafen_baby).visibility = View.VISIBLE
                    animationStartView.visibility = View.GONE
                    animationLoopView.visibility = View.GONE
                } else {
                    // set pritafen type light vs dark
                    if (requireActivity().isDarkTheme()) {
                        // The animation pair follows the activity's dark or light theme.
                        animationStartView.setAnimation(R.raw.pritafen_circle_swaying_dark)
                        animationLoopView.setAnimation(R.raw.pritafen_wrench_dark)
                    } else {
                        animationStartView.setAnimation(R.raw.pritafen_circle_swaying_light)
                        animationLoopView.setAnimation(R.raw.pritafen_wrench_light)
                    }
                    // The start animation loops until the second message ends it; the loop view is
                    // set to play a single pass.
                    animationLoopView.repeatCount = 0
                    animationStartView.repeatCount = LottieDrawable.INFINITE
                    animationStartView.playAnimation()
                }

                setToolbar(view)

                val nextButton = view.findViewById<Button>(R.id.next_button)
                // Falls back to the localized Next label when the page names no button text.
                nextButton.text = formPage?.data?.button ?: run { getString(R.string.next) }
                // Runs in the view's lifecycle scope, so it is cancelled with the view; it waits
                // 1000 ms before building the conversation, or 0 ms when skipAnimation is set.
                viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                    var delay = 1000L
                    if (skipAnimation) {
                        delay = 0L
                    }
                    delay(delay)
                    // {name} is replaced ignoring case, so "{Name}" and "{NAME}" are replaced too.
                    val firstName = arguments?.getString("name_arg") as String
                    val messages = formPage?.data?.messages
                    if (!messages.isNullOrEmpty()) {
                        // create a conversation list
                        val layoutManager = LinearLayoutManager(requireContext())
                        // stackFromEnd keeps the newest bubble at the bottom as messages are
                        // appended.
                        layoutManager.stackFromEnd = true
                        conversationRecyclerView.layoutManager = layoutManager
                        val layout: MutableList<String> = mutableListOf()
                        // On a return visit every message is shown at once; otherwise only the
                        // first, and the rest arrive one per tap.
                        if (skipAnimation) {
                            // add all the messages to the list
                            messages.forEach {layout.add(it.replace("{name}", firstName, true)) }
                        } else {
                            // add the first message only to the list
                            layout.add(messages[0].replace("{name}", firstName, true))
                        }
                        ViewUtils.setAccessibilityDelegate(nextButton, clickActionLabel = getString(R.string.onboarding_next_message))
                        // The adapter holds this same list, so appending to layout and calling
                        // notifyItemInserted is how new bubbles appear.
                        val adapter = OnboardingConversationAdapter(layout, skipAnimation)
                        conversationRecyclerView.adapter = adapter
                        // display the rest of the conversation
                        val index = Ref.IntRef()
                        index.element = 1
                        nextButton.setOnClickListener {
                            if (layout.size < messages.size) {
                                when (index.element) {
                                    1 -> {
                                        analyticsManager.logEvent("onboard_excited_selected_next")
                                    }
                                    2 -> {
                                        // on the second message of the onboarding intervention pitch, slow down the swaying animation
                                        if (!isBabyImage) {
                                            animationStartView.repeatCount = 0
                                            // Speed scales with the remaining part of the loop:
                                            // with maxFrame 100 and frame 40, speed is
                                            // (100−40)/100×10 = 6, so the last 60 frames run six
                                            // times faster; at frame 0 it would be 10.
                                            animationStartView.speed = ((animationStartView.maxFrame - animationStartView.frame) / (animationStartView.maxFrame)) * 10
                                            // With repeatCount now 0 the start animation ends
                                            // after this pass; LottieSwapListener is given both
                                            // views.
                                            animationStartView.addAnimatorListener(LottieSwapListener(animationStartView, animationLoopView))
                                        }
                                    }
                                    else -> {
                                        // no action
                                    }
                                }
                                layout.add(messages[index.element].replace("{name}", firstName, true))
                                // Before the add the list held index items, so the new message is
                                // at position index and only that one insertion is notified.
                                adapter.notifyItemInserted(index.element)
                                index.element++
                                conversationRecyclerView.postDelayed({
                                    // this is set within a post runnable so the view measurement and layout are completed so the call to findViewByPosition is non-null
                                    val layoutManager = conversationRecyclerView.layoutManager as LinearLayoutManager
                                    // The last visible row is focused and announced so screen
                                    // readers move to the new message.
                                    layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition())?.apply {
                                        this.requestFocus()
                                        this.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                                    }
                                }, 1000L)
                            } else { // go to the next page
                                // Marks the page as seen, so coming back shows the whole
                                // conversation without delays or typing animations.
                                skipAnimation = true
                                onFormOnboardingListener.onNextPage()
                                analyticsManager.logEvent("onboard_pitch_selected_next")
                            }
                            // Once every message is visible, setNextButton replaces this click
                            // listener, so the next tap goes through the common path (submit on
                            // the last page, otherwise onNextPage).
                            if (index.element >= messages.size) {
                                setNextButton(view, formPage, formPage?.data?.button)
                                ViewUtils.setAccessibilityDelegate(nextButton, clickActionLabel = getString(R.string.move_to_next_screen))
                            }
                        }
                    } else {
                        // With no messages the page is just a next button.
                        setNextButton(view, formPage, formPage?.data?.button)
                    }
                }
                view
            }
            // Title, subtitle and next button only; setNextButton logs ob_interim_next for this
            // page name.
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
            // Same shape as interim; the page name partnership is not listed in setNextButton, so
            // its next tap logs no extra event.
            FormPageType.partnership -> {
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
            // Each crisis message is HTML rendered in legacy mode into the information item layout
            // and appended in section order.
            FormPageType.crisis -> {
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
            // Privacy page: sections of messages plus a footer whose {here} placeholder becomes a
            // link to the page's policy URL.
            FormPageType.privacy -> {
                analyticsManager.logScreenView("onb_privacy_policy")
                val view = inflater.inflate(R.layout.fragment_form_onboarding_privacy, container, false)

                val titleTextView = view.findViewById<TextView>(R.id.onboarding_privacy_title_text_view)
                titleTextView.text = formPage?.data?.title
                setToolbar(view)
                setUpTitleAccessibility(titleTextView)

                // footer text with a clickable "here" link to the privacy policy
                val footerTextView = view.findViewById<TextView>(R.id.onboarding_privacy_link_text_view)
                // {here} becomes the localized word for "here" and the span covers its first
                // occurrence. Example: "Read it {here}." becomes "Read it here.", and the link
                // spans characters 8 to 12.
                val footerText = formPage?.data?.footer?.replace("{here}", getString(R.string.here))
                val footerSpannable = SpannableString(footerText)
                // The span draws in the terms colour, underlined, in the medium font, and opens
                // the page's policy URL in WebViewActivity.
                val clickableSpan = object : ClickableSpan() {
                    override fun updateDrawState(textPaint: TextPaint) {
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
                // LinkMovementMethod is what routes taps on the ClickableSpan to onClick.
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
            // Unlike the other list pages, each section gets its own title view before its
            // messages.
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
            // The top block shows a step text with an image chosen by
            // ImageUtils.getTopImageResource from the page's image name.
            FormPageType.informationTopLayout -> {
                val view = inflater.inflate(R.layout.fragment_form_onboarding_information_top_layout, container, false)

                val titleTextView = view.findViewById<TextView>(R.id.onboarding_information_title_text_view)
                titleTextView.text = formPage?.data?.title
                setToolbar(view)
                setUpTitleAccessibility(titleTextView)

                val stepTextView = view.findViewById<TextView>(R.id.onboarding_step_text_view)
                stepTextView.text = formPage?.data?.topLayout?.text
                // The spoken description swaps three dots for the single ellipsis character; the
                // visible text keeps the dots.
                stepTextView.contentDescription = formPage?.data?.topLayout?.text?.replace("...", "…")
                val stepImageView = view.findViewById<ImageView>(R.id.onboarding_step_image_view)
                stepImageView.setImageResource(ImageUtils.getTopImageResource(formPage?.data?.topLayout?.image))

                formPage?.data?.messages?.let { messages ->
                    if (messages.isNotEmpty()) {
                        // Messages come straight from the page, not from sections, and each is
                        // added as one HTML-rendered item.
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
            // Topic choice page; setTopicButtons builds the chips and keeps the next button's
            // enabled state in step with the selection.
            FormPageType.topics -> {
                val view = inflater.inflate(R.layout.fragment_form_onboarding_topics, container, false)

                // header title text
                val titleTextView = view.findViewById<TextView>(R.id.onboarding_topics_title_text_view)
                titleTextView.text = formPage?.data?.title
                setToolbar(view)
                setUpTitleAccessibility(titleTextView)
                view.findViewById<TextView>(R.id.onboarding_topics_subtitle_text_view).text = formPage?.data?.subtitle

                // setTopicButtons runs before setNextButton; both look up the same next_button
                // view.
                setTopicButtons(view)
                setNextButton(view, formPage, formPage?.data?.button)
                view
            }
            // Check-in time page; setBroadcastTime builds the slot list and reports the current or
            // default slot before any tap.
            FormPageType.checkin -> {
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
            // Biometric lock page; the setup text opens the security screen and the next button's
            // label depends on whether biometrics are already on.
            FormPageType.biometricLock -> {
                analyticsManager.logScreenView("onb_biometrics")
                val view = inflater.inflate(R.layout.fragment_form_onboarding_biometrics, container, false)

                val titleTextView = view.findViewById<TextView>(R.id.onboarding_biometrics_title_text_view)
                titleTextView.text = formPage?.data?.title
                setToolbar(view, "onboard_biometrics_back")
                setUpTitleAccessibility(titleTextView)

                // Sections are added without an emptiness check; an empty list simply adds
                // nothing.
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

                // With biometrics already on, the alternate labels are used for both buttons;
                // setNextButton chooses its analytics event by comparing the label it receives
                // with the Next string and the cancelButton label.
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
                // Default landing page, also used when no page type could be resolved.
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
                            // The referral code is read the same way as on the joebotIntro page:
                            // refer first, then ref, trimmed.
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
                            // Only a code of exactly 40 hex characters is recorded directly,
                            // staying on this page; any other code is saved to StoragePrefs and
                            // the enterAccessCode page opens, which fills and submits it. activity
                            // != null skips the work once the fragment is detached.
                            if (accessCode.isNotEmpty() && activity != null) {
                                if (isValidSHA1(accessCode)) {
                                    onFormOnboardingListener.onAccessCodeSet(accessCode)
                                } else {
                                    // apply() writes the preference asynchronously, but the
                                    // in-memory value is visible at once to the enterAccessCode
                                    // page that reads it next.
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

                // The intro uses the drop-in animation into the standing sway and fades its
                // content in after a delay the first time only.
                setLottieAnimations(introView, R.raw.pritafen_drop_in, R.raw.pritafen_standing_sway_nograph, true)

                setUpTitleAccessibility(introView.findViewById(R.id.form_onboarding_title_text_view))
                ViewUtils.setAccessibilityDelegate(haveAccessCodeButton, getString(R.string.button), getString(R.string.move_to_next_screen))
                ViewUtils.setAccessibilityDelegate(signInTextView, getString(R.string.button), getString(R.string.move_to_signin_screen))

                // The dev settings icon is always hidden on this layout.
                introView.findViewById<ImageView>(R.id.dev_settings_image_view).apply {
                    visibility = View.GONE
                }
                introView
            }
        }
        return view
    }

    /**
     * Matches exactly 40 characters from 0-9, a-f and A-F with nothing before or after; 39 or 41
     * characters, or a g anywhere, fail.
     */
    private fun isValidSHA1(input: String): Boolean {
        // RegEx to match valid SHA-1 hash (40 hexadecimal characters)
        val sha1Regex = Regex("^[a-fA-F0-9]{40}$")
        return sha1Regex.matches(input)
    }

    /**
     * Reached through the companion's handleClick.
     */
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

    /**
     * Done on the password field validates and consumes the action; any other action returns false
     * so the system handles it.
     */
    private fun onSignInEditorAction(
        emailEditText: EditText,
        passwordEditText: EditText,
        signInButton: Button,
        progressLayout: View,
        emailErrorTextView: TextView,
        passwordErrorTextView: TextView,
        actionId: Int
    ): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            validateUser(emailEditText, passwordEditText, signInButton, progressLayout, emailErrorTextView, passwordErrorTextView)
            true
        } else {
            false
        }
    }

    /**
     * Done hides the keyboard and validates the name; other actions are not consumed.
     */
    private fun onNameEditorAction(
        nameEditText: EditText,
        progressLayout: View,
        errorTextView: TextView,
        bgView: View,
        actionId: Int
    ): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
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
            stepTextView.contentDescription = messages[0].replace("...", "\u2026")
        } else {
            stepTextView.text = getString(R.string.onboarding_hi)
        }
        // The typing layout is made visible before the animation step, whether or not the
        // animation is skipped.
        typingIndicatorLayout.visibility = View.VISIBLE
        setScaleAnimation(stepTextView, typingIndicatorView, typingIndicatorLayout)
    }

    // Lets the user keep the current API host or enter another one.
    private fun showHostPicker() {
        val builder = ViewUtils.alertDialogBuilder(requireActivity())
        builder.setTitle(R.string.select_host)
        var currentHost: String = userManager.user.cieHost
        if (currentHost.isEmpty()) {
            currentHost = ApiClient.getHost(
                requireContext(),
                PritafenUIKit.pritafenConfig.isDevBuild,
                getBuildType(PritafenUIKit.pritafenConfig.clientAppId)
            )
        }
        val host = currentHost
        val items = arrayOf<CharSequence>(host, getString(R.string.other_host))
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
                    if (editText.text.toString() != host) {
                        setDomainInSharedPrefs(editText.text.toString())
                    }
                }
                hostDialogBuilder.create().show()
            }
        }
        builder.setPositiveButton(R.string.ok, null)
        builder.create().show()
    }

    /**
     * Runs after onCreateView returns a view, so fragmentTitle already holds the heading set
     * during view creation and is announced on arrival.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (fragmentTitle.isNotEmpty()) {
            view.announceForAccessibility(fragmentTitle)
        }
    }

    /**
     * Assigns the start and loop animations, where 0 keeps what the layout declares, and links
     * them with LottieLoopSwitchListener. conversationInput overrides both with the theme pair.
     * For the intro this method does not start the start animation: on a repeat visit the loop
     * view is shown and played and the container appears at once, otherwise the container fades in
     * over 1500 ms after 3000 ms.
     */
    private fun setLottieAnimations(
        view: View,
        startAnimation: Int,
        loopAnimation: Int,
        introAnimation: Boolean = false,
        conversationInput: Boolean = false
    ) {
        val startAnimationView = view.findViewById<LottieAnimationView>(R.id.lottie_ob_animation_start)
        if (startAnimation != 0) {
            startAnimationView.setAnimation(startAnimation)
        }

        val loopAnimationView = view.findViewById<LottieAnimationView>(R.id.lottie_ob_animation_loop)
        if (loopAnimation != 0) {
            loopAnimationView.setAnimation(loopAnimation)
        }

        if (conversationInput) {
            if (requireActivity().isDarkTheme()) {
                startAnimationView.setAnimation(R.raw.conversation_input_dark)
                loopAnimationView.setAnimation(R.raw.pritafen_circle_swaying_dark)
            } else {
                startAnimationView.setAnimation(R.raw.conversation_input_light)
                loopAnimationView.setAnimation(R.raw.pritafen_circle_swaying_light)
            }
        }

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
            // Set after the intro either way, so a later build of this view takes the immediate
            // path.
            skipAnimation = true
        } else {
            startAnimationView.playAnimation()
        }

        // LottieLoopSwitchListener gets both views and is attached to the start animation in every
        // case.
        startAnimationView.addAnimatorListener(LottieLoopSwitchListener(startAnimationView, loopAnimationView))
    }

    /**
     * The back arrow logs eventLabel when one is given and then runs the activity's back handling;
     * layouts without a toolbar are skipped by the safe call.
     */
    private fun setToolbar(view: View, eventLabel: String? = null) {
        view.findViewById<Toolbar>(R.id.toolbar)?.let {
            it.setNavigationOnClickListener(View.OnClickListener {
                eventLabel?.let {
                    analyticsManager.logEvent(eventLabel)
                }
                activity?.onBackPressed()
            })
        }
    }

    /**
     * Marks the view as an accessibility heading and remembers its current text, so callers set
     * the title text before calling this.
     */
    private fun setUpTitleAccessibility(textView: TextView?) {
        if (textView != null) {
            ViewCompat.setAccessibilityHeading(textView, true)
            fragmentTitle = textView.text.toString()
        }
    }

    /**
     * The first display runs the typing-to-bubble scale animation; later displays only draw the
     * bubble background. Either way skipAnimation becomes true.
     */
    private fun setScaleAnimation(
        stepText: View,
        typingIndicator: View,
        containerView: View
    ) {
        if (skipAnimation) {
            stepText.setBackgroundResource(R.drawable.ob_bubble_bg)
        } else {
            ViewUtils.setScaleAnimation(stepText, typingIndicator, containerView)
        }
        skipAnimation = true
    }

    private fun setCreateAccountView(view: View, createAccountData: FormData?) {
        val titleTextView = view.findViewById<TextView>(R.id.title_text_view)
        // The title is filled before setUpTitleAccessibility copies it further down.
        titleTextView.text = createAccountData?.title

        val minimumPasswordLength = Ref.IntRef()
        // 10 is the fallback minimum length; a password field with a non-null minimumLength
        // replaces it. The IntRef is shared with FormOnboardingCounterClickListener, and the Done
        // handler reads element when Done is pressed.
        minimumPasswordLength.element = 10
        // Fields are matched by key; only email and password are shown and other keys are ignored.
        // A non-empty requirementsText makes the requirements line visible.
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
                minimumPasswordLength.element = it.minimumLength ?: minimumPasswordLength.element
            }
        }

        setUpTitleAccessibility(titleTextView)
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

        // The click listener receives the IntRef itself, and handleClickWithCounter reads its
        // element when the click happens.
        createAccountButton.setOnClickListener(FormOnboardingCounterClickListener(this, emailEditText, passwordEditText, createAccountButton, progressLayout, emailErrorTextView, passwordErrorTextView, minimumPasswordLength))

        passwordEditText.setOnEditorActionListener { _, actionId, _ ->
            onCreateAccountEditorAction(emailEditText, passwordEditText, createAccountButton, progressLayout, emailErrorTextView, passwordErrorTextView, minimumPasswordLength.element, actionId)
        }

        // Same reset as sign-in: focusing either field hides both errors and restores both
        // borders.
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
        ViewUtils.setAccessibilityDelegate(createAccountButton, clickActionLabel = getString(R.string.move_to_next_screen))
    }

    // Editor action on the create-account form: IME "Done" validates the entered account
    private fun onCreateAccountEditorAction(
            emailEditText: EditText,
            passwordEditText: EditText,
            createAccountButton: Button,
            progressLayout: View,
            emailErrorTextView: TextView,
            passwordErrorTextView: TextView,
            passwordMinimumLength: Int,
            actionId: Int): Boolean {

        // Done validates with the minimum length passed in and consumes the action; other actions
        // return false.
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            validateAccount(emailEditText, passwordEditText, createAccountButton, progressLayout,
                    emailErrorTextView, passwordErrorTextView, passwordMinimumLength)
            true
        } else {
            false
        }
    }

    /**
     * A null or empty agreement hides the line. Otherwise {terms} and {policy} become the
     * lowercase localized titles and a clickable span covers the first occurrence of each.
     * Example: if the terms title is 16 characters long and starts at index 13, its span covers 13
     * to 29.
     */
    private fun setTermsView(view: View, agreement: String?, termsUri: String?, privacyUri: String?) {

        val agreementTextView = view.findViewById<TextView>(R.id.agreement_text_view)

        if (agreement.isNullOrEmpty()) {
            agreementTextView.visibility = View.GONE
        } else {
            val terms = agreement.replace("{terms}", getString(R.string.terms_service_lowercase))
            val termsAndPolicy = terms.replace("{policy}", getString(R.string.privacy_policy_lowercase))
            val spannableTermsPolicy = SpannableString(termsAndPolicy)
            val termsClickSpan = object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(requireContext(), R.color.onboarding_terms_color)
                    ds.isUnderlineText = true
                    ds.typeface = ResourcesCompat.getFont(requireContext(), R.font.graphik_medium)
                }
                // Each span logs its own event and opens its URL in WebViewActivity; the URL is
                // passed as url_arg exactly as received, null included.
                override fun onClick(widget: View) {
                    analyticsManager.logEvent("sign_up_tos")
                    val termsIntent = Intent(activity, WebViewActivity::class.java)
                    termsIntent.putExtra("url_arg", termsUri)
                    startActivity(termsIntent)
                }
            }
            val termsStart = termsAndPolicy.indexOf(getString(R.string.terms_service_lowercase))
            spannableTermsPolicy.setSpan(termsClickSpan,
                    termsStart,
                    termsStart + getString(R.string.terms_service_lowercase).length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            val privacyPolicyClickSpan = object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(requireContext(), R.color.onboarding_terms_color)
                    ds.isUnderlineText = true
                    ds.typeface = ResourcesCompat.getFont(requireContext(), R.font.graphik_medium)
                }
                override fun onClick(widget: View) {
                    analyticsManager.logEvent("sign_up_privacy_policy")
                    val termsIntent = Intent(activity, WebViewActivity::class.java)
                    termsIntent.putExtra("url_arg", privacyUri)
                    startActivity(termsIntent)
                }
            }
            // Found by searching the finished text, so the span lands on the first occurrence of
            // the policy title wherever {policy} sat.
            val privacyStart = termsAndPolicy.indexOf(getString(R.string.privacy_policy_lowercase))
            spannableTermsPolicy.setSpan(privacyPolicyClickSpan,
                    privacyStart,
                    privacyStart + getString(R.string.privacy_policy_lowercase).length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // LinkMovementMethod is needed for taps on the spans to reach onClick.
            agreementTextView.text = spannableTermsPolicy
            agreementTextView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    // Logs the page's analytics event, then submits the form on the last page or moves on
    private fun setNextButton(view: View, formPage: FormPage?, nextText: String?) {
        // Looked up as a TextView, which also covers Button; the label falls back to the localized
        // Next text.
        val nextButton = view.findViewById<TextView>(R.id.next_button)
        nextButton.text = nextText ?: getString(R.string.next)
        val openNextScreen = getString(R.string.move_to_next_screen)
        ViewUtils.setAccessibilityDelegate(nextButton, clickActionLabel = openNextScreen)

        nextButton.setOnClickListener {
            // Events are chosen by the page name string from the FormPage, not by FormPageType;
            // without a FormPage, or for an unlisted name, nothing extra is logged. The topics
            // event sends the keys comma-joined, e.g. ["sleep","stress"] gives "sleep,stress".
            formPage?.page?.let {
                page -> when(page) {
                    "information" -> analyticsManager.logEvent(
                        "onboard_crisisprivacy_selected_gotit"
                    )
                    "dob" -> analyticsManager.logEvent(
                        "ob_dob_next"
                    )
                    "interim" -> analyticsManager.logEvent(
                        "ob_interim_next"
                    )
                    "experimentConsent" -> analyticsManager.logEvent(
                        "onboard_exp_consent_accept"
                    )
                    "topics" -> analyticsManager.logEvent(
                        "onboard_problemtopics_selected_thatsall",
                        hashMapOf(Pair("problem_topics", topicList.joinToString(separator = ",")))
                    )
                    "informationTopLayout" -> analyticsManager.logEvent(
                        "onboard_chatanytime_selected_next"
                    )
                    "checkin" -> {
                        // With a slot chosen, its payload is read again from the page's selection
                        // list, so broadcastPayload matches the current index before the event and
                        // any submit below.
                        if (selectedBroadcast != -1) {
                            broadcastPayload = formPage.data?.selection?.get(selectedBroadcast)?.payload!!
                            analyticsManager.logEvent(
                                "onboard_checkincommit_selected_okay",
                                hashMapOf(Pair("time_window", broadcastPayload))
                            )
                        }
                        // From Android 13 (TIRAMISU) posting notifications needs a runtime
                        // permission; it is requested if not granted, but this tap does not wait
                        // for the answer and goes on to the next page or submit. 1 is the request
                        // code passed back with the result.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (ContextCompat.checkSelfPermission(
                                    requireActivity(),
                                    Manifest.permission.POST_NOTIFICATIONS
                                ) != PackageManager.PERMISSION_GRANTED
                            ) {
                                ActivityCompat.requestPermissions(
                                    requireActivity(),
                                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                                    1
                                )
                            }
                        }
                        }
                    "biometricLock" -> {
                        // The event follows the label the button got: the Next string logs
                        // ob_biometrics_next and the page's cancelButton logs
                        // onboard_biometrics_later; if both texts were equal the first branch
                        // would win.
                        when (nextText) {
                            getString(R.string.next) -> {
                                analyticsManager.logEvent("ob_biometrics_next")
                            }
                            formPage.data?.cancelButton -> {
                                analyticsManager.logEvent("onboard_biometrics_later")
                            }
                        }
                    }
                    "enterAccessCode" -> {
                        analyticsManager.logEvent("ob_access_code_next")
                    }
                    else -> { }
                }
            }

            // last_page_arg decides between finishing onboarding and moving on; on the last page
            // the tapped view goes to submitForm, and SubmitFormCallback disables it while the
            // request runs.
            val isLastPage = arguments?.getBoolean("last_page_arg",false) as Boolean
            if (isLastPage) {
                analyticsManager.logEvent("onboard_complete")
                val progressLayout = requireActivity().findViewById<View>(R.id.network_progress_layout)
                submitForm(progressLayout, it)
            } else {
                onFormOnboardingListener.onNextPage()
            }
        }
    }

    /**
     * Lays topics out two per row, pairing i−1 with i whenever i is odd, and gives an odd last
     * topic a row of its own. Example with five topics: rows (0,1) and (2,3), then topic 4 alone;
     * with four, two rows. Each view's tag holds the topic key.
     */
    private fun setTopicButtons(view: View) {
        val buttonTopics = view.findViewById<Button>(R.id.next_button)
        // The next button is enabled only when something is already selected, e.g. from
        // topic_list_arg.
        buttonTopics.isEnabled = topicList.isNotEmpty()
        val topicsLayoutContainer = view.findViewById<ViewGroup>(R.id.topics_layout_container)
        for (i in 0 until topicNames.size) {
            if (i > 0) {
                if (i % 2 != 0) {
                    val inflater = LayoutInflater.from(requireContext())
                    val childView = inflater.inflate(R.layout.layout_form_onboarding_topics, null)
                    val topic1 = childView.findViewById<TextView>(R.id.topic1_text_view)
                    topic1.text = topicNames[i - 1]
                    topic1.tag = topicKeys[i - 1]
                    setTopicButton(topic1, buttonTopics)

                    val topic2 = childView.findViewById<TextView>(R.id.topic2_text_view)
                    topic2.text = topicNames[i]
                    topic2.tag = topicKeys[i]
                    setTopicButton(topic2, buttonTopics)
                    topicsLayoutContainer.addView(childView)
                }
            }
        }

        // Only an odd count leaves a last topic that no pair covered.
        if (topicNames.size % 2 != 0) {
            val inflater = LayoutInflater.from(requireContext())
            val otherView = inflater.inflate(R.layout.layout_form_onboarding_topics_other, null)
            val otherTopic = otherView.findViewById<TextView>(R.id.other_topic_text_view)
            otherTopic.text = topicNames[topicNames.size - 1]
            otherTopic.tag = topicKeys[topicNames.size - 1]
            setTopicButton(otherTopic, buttonTopics)
            topicsLayoutContainer.addView(otherView)
        }
    }

    /**
     * The list is built first so selectedBroadcast gets its default, then the current slot is
     * reported to the listener without waiting for a tap.
     */
    private fun setBroadcastTime(view: View, formData: FormData?) {
        setBroadcastTimeUI(view,formData)
        if (selectedBroadcast != -1) {
            broadcastPayload = formData?.selection?.get(selectedBroadcast)?.payload!!
            onFormOnboardingListener.onBroadcastSet(selectedBroadcast,broadcastPayload)
        }
    }
    private fun setBroadcastTimeUI(view: View, formData: FormData?) {
        val selections = formData?.selection

        if (!selections.isNullOrEmpty()) {
            val broadcast = getMostCommonBroadcast(selections)
            // An index from the arguments wins; only -1 is replaced by the value from
            // getMostCommonBroadcast. The adapter is given both that value and the current index.
            if (selectedBroadcast == -1) {
                selectedBroadcast = broadcast
            }
            val checkInDialogRecyclerView =
                    view.findViewById<RecyclerView>(R.id.onboarding_checkin_recycler_view)
            // Each tap stores the new index and payload and reports them at once, so the next
            // button uses the latest choice.
            val checkInAdapter = CheckInDialogAdapter(selections, broadcast, selectedBroadcast) {
                broadcastPosition ->
                selectedBroadcast = broadcastPosition
                broadcastPayload = selections[selectedBroadcast].payload
                onFormOnboardingListener.onBroadcastSet(selectedBroadcast,broadcastPayload)
            }
            checkInDialogRecyclerView.adapter = checkInAdapter
            checkInDialogRecyclerView.layoutManager = LinearLayoutManager(context)
        }
    }

    /**
     * Shows the message under a field and gives bgView the error border; bgView may be the field
     * itself or a surrounding layout. With TalkBack on, the message is also toasted and put into
     * the edit text's accessibility description.
     */
    internal fun displayValidationError(message: String?, errorTextView: TextView, bgView: View, editText: EditText) {
        errorTextView.text = message
        errorTextView.visibility = View.VISIBLE
        bgView.setBackgroundResource(R.drawable.input_area_error_border_background)
        if (requireContext().isTalkBackOn()) {
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            val errorContentDescription = getString(R.string.edit_box_error_content_desc, message)
            ViewUtils.setAccessibilityDelegate(editText, errorContentDescription)
        }
    }

    /**
     * Short toast for failures that have no field to attach to, such as the final submit or a
     * missing user id.
     */
    internal fun displaySubmitError() {
        Toast.makeText(requireContext(),
                getString(R.string.general_something_went_wrong),
                Toast.LENGTH_SHORT).show()
    }

    /**
     * The dialog helpers below only build and show alert dialogs; they are internal so the result
     * classes in this package can call them.
     */
    internal fun showGenericLoginAlert() {
        val builder = ViewUtils.alertDialogBuilder(requireActivity())
        builder.setTitle(R.string.please_try_again)
        builder.setMessage(R.string.email_or_password_incorrect)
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

    /**
     * Keeps the account-creation title and shows the caller's message.
     */
    internal fun showErrorDialog(message: String) {
        val builder = ViewUtils.alertDialogBuilder(requireActivity())
        builder.setTitle(R.string.account_creation_error)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.ok, null)
        builder.show()
    }

    /**
     * Takes both the title and the message from the caller.
     */
    internal fun showErrorDialog(errorTitle: String, errorMessage: String) {
        val builder = ViewUtils.alertDialogBuilder(requireActivity())
        builder.setTitle(errorTitle)
        builder.setMessage(errorMessage)
        builder.setPositiveButton(R.string.ok, null)
        builder.show()
    }

    /**
     * The dialog is created after the button listener, so the listener gets an ObjectRef that is
     * filled before the dialog is shown, and EmailUpdateStatusHandler receives that holder. An
     * invalid address shows an inline error and sends nothing.
     */
    private fun showUpdateEmailAlert(subtitleTextView: TextView) {
        val dialog = Ref.ObjectRef<AlertDialog>()

        val builder = ViewUtils.alertDialogBuilder(requireActivity())

        val inflater = LayoutInflater.from(requireContext())
        val dialogView = inflater.inflate(R.layout.layout_update_email_dialog, null)
        val emailEditText = dialogView.findViewById<EditText>(R.id.update_email_edit_text)
        val currentEmailTextView = dialogView.findViewById<TextView>(R.id.current_email_text_view)
        currentEmailTextView.text = getString(R.string.your_email_is, userManager.user.email)
        val errorTextView = dialogView.findViewById<TextView>(R.id.update_email_error_text_view)
        val button = dialogView.findViewById<Button>(R.id.update_email_button)
        button.setOnClickListener {
            val email = emailEditText.text.toString()
            if (UserUtils.isValidEmail(email)) {
                userInfoViewModel.updateUserEmail(userManager.user.id, email)
                        .observe(viewLifecycleOwner, EmailUpdateStatusHandler(errorTextView, this, button, subtitleTextView, email, dialog))
            } else {
                errorTextView.text = getString(R.string.please_enter_valid_email)
                errorTextView.visibility = View.VISIBLE
            }
        }

        builder.setTitle(R.string.update_email)
        builder.setView(dialogView)
        // The holder must be filled before any click can reach EmailUpdateStatusHandler; showing
        // the dialog right after creating it keeps that order.
        dialog.element = builder.create()
        dialog.element.show()
    }

    internal fun showAccountExistError() {
        val builder = ViewUtils.alertDialogBuilder(requireActivity())
        builder.setTitle(R.string.account_creation_error)
        builder.setMessage(R.string.could_not_create_account)
        // Log in opens the sign-in page; Change email only closes the dialog so the user can edit
        // the address.
        builder.setPositiveButton(R.string.login) { _, _ ->
            onFormOnboardingListener.onNextPageType(FormPageType.signIn)
        }
        builder.setNegativeButton(R.string.change_email) { _, _ -> }
        builder.show()
    }

    /**
     * The only button opens the help request page through routeToHelpCenter.
     */
    internal fun showRouteToHelpError(message: String) {
        val builder = ViewUtils.alertDialogBuilder(requireActivity())
        builder.setTitle(R.string.account_creation_error)
        builder.setMessage(message)
        builder.setNegativeButton(R.string.contact_us) { _, _ ->
            routeToHelpCenter() }
        builder.show()
    }

    /**
     * Logs the event, then hands the help request page to whatever app handles ACTION_VIEW.
     */
    private fun routeToHelpCenter() {
        analyticsManager.logEvent("web_feedback_open_from_error")
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://helpdesk.example/hc/en-us/requests/new"))
        requireActivity().startActivity(browserIntent)
    }

    /**
     * Selection lives in topicList, keyed by the view's tag, not in the view. The first background
     * reflects preselection; each tap toggles membership and background, reports the whole list,
     * and enables the next button only while a topic is selected. Example: selecting then
     * deselecting the only topic disables it again.
     */
    private fun setTopicButton(button: TextView, okButton: Button) {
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
            onFormOnboardingListener.onTopicListSet(topicList.toTypedArray())
            okButton.isEnabled = topicList.isNotEmpty()
        }
    }

    /**
     * Any part that is 0 or less goes to dobError with no entry event. Example: a birth date
     * exactly 18 years before today passes, because the parsed date is local midnight while
     * eighteenYearsAgo keeps the current time of day; one day later is after it and goes to
     * dobError.
     */
    private fun setDateOfBirth(month: Int, day: Int, year: Int, nextButton: View,
                               progressLayout: View) {
        if (month > 0 && day > 0 && year > 0) {
            val eighteenYearsAgo = DateTime().minusYears(ONBOARDING_AGE_LIMIT)
            // Parts are not zero-padded here (2001-3-7); the pattern still parses them, and
            // toString with the same formatter gives the padded 2001-03-07 sent to the listener.
            val dateOfBirthString = "$year-$month-$day"

            val formatter = DateTimeFormat.forPattern("yyyy-MM-dd")
            val momentDateOfBirth = DateTime.parse(dateOfBirthString, formatter)
            val formattedMomentDateOfBirth = momentDateOfBirth.toString(formatter)
            // The birth date is reported before the age decision, so the host has it even when the
            // user ends on dobError.
            onFormOnboardingListener.onDateOfBirthSet(formattedMomentDateOfBirth)
            // Users younger than 18 are sent to the ineligible page
            if (momentDateOfBirth.isAfter(eighteenYearsAgo)) {
                onFormOnboardingListener.onNextPageType(FormPageType.dobError)
                analyticsManager.logEvent("intro_resage_ineligibledob_resources")
            } else {
                // Users old enough reload the onboarding form with an empty access code;
                // DateOfBirthSubmitHandler gets the overlay and next button.
                formOnboardingViewModel.getOnboardingForm("", false)
                        .observe(viewLifecycleOwner, DateOfBirthSubmitHandler(progressLayout, nextButton, this))
            }
            // Logged for every complete date, under-age ones included.
            analyticsManager.logEvent("intro_resage_entered_dob",
                    hashMapOf("entry_success" to "true"))
        } else {
            onFormOnboardingListener.onNextPageType(FormPageType.dobError)
        }
    }

    /**
     * Both fields are checked every time, so all errors show together. With TalkBack on, the
     * messages are joined with ". " into one toast, e.g. "email error. password error". Only a
     * pair that passes both checks reaches loginUser.
     */
    private fun validateUser(emailEditText: EditText,
                             passwordEditText: EditText,
                             button: View,
                             progressLayout: View,
                             emailErrorTextView: TextView,
                             passwordErrorTextView: TextView) {
        ViewUtils.hideKeyboard(button)
        emailEditText.clearFocus()
        passwordEditText.clearFocus()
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

        // Length rule comes from UserUtils.isPasswordTooShort, not from the page's minimum used on
        // the create-account form.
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
            loginUser(emailEditText.text.toString(),
                    passwordEditText.text.toString(),
                    button,
                    progressLayout)
        } else {
            if (requireContext().isTalkBackOn() && errorMessagesChar.isNotEmpty()) {
                Toast.makeText(requireContext(), errorMessagesChar, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The email is handed to LoginUserResultHandler along with the overlay, button and fragment.
     */
    private fun loginUser(email: String, password: String, button: View, progressLayout: View) {
        formOnboardingViewModel.loginUser(email, password)
                .observe(viewLifecycleOwner, LoginUserResultHandler(progressLayout, button, this, email))
    }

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

        // Same pattern as validateUser, but the password rule uses the page's minimum length and
        // logs why it failed.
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

            // The error text is built with the active minimum, so a page requiring 12 shows 12
            // rather than 10. With minimum 10: "" logs "Password must not be empty", "abc" logs
            // "Password is too short", and ten characters pass.
            passwordErrorTextView.text =
                getString(R.string.password_length_error, passwordMinimumLength)
            passwordErrorTextView.visibility = View.VISIBLE
            passwordEditText.setBackgroundResource(R.drawable.input_area_error_border_background)

            if (requireContext().isTalkBackOn()) {
                // Messages after the first get a ". " prefix so the single TalkBack toast reads as
                // separate sentences.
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
            // The toast is shown only with TalkBack on; sighted users see the inline errors.
            if (requireContext().isTalkBackOn() && result.isNotEmpty()) {
                Toast.makeText(requireContext(), result, Toast.LENGTH_SHORT).show()
            }
        }
    }


    /**
     * Reads access_code_arg and date_of_birth_arg written by newInstance. The sign-up event
     * differs by whether a code was used, and userManager.deleteUser() is called before the
     * request starts. CreateAccountErrorHandling, built with the same overlay, button and
     * fragment, is given to CreateAccountResultHandler.
     */
    private fun createAccount(email: String, password: String, button: View, progressLayout: View) {

        val accessCode = arguments?.getString("access_code_arg") as String
        val dateOfBirth = arguments?.getString("date_of_birth_arg") as String

        if (accessCode.isEmpty()) {
            analyticsManager.logEvent("sign_up_res_selected_next")
        } else {
            analyticsManager.logEvent("sign_up_selected_next")
        }

        userManager.deleteUser()

        formOnboardingViewModel.createAccount(
            email,
            password,
            accessCode,
            dateOfBirth,
            false
        ).observe(viewLifecycleOwner, CreateAccountResultHandler(progressLayout, button, this, email, CreateAccountErrorHandling(progressLayout, button, this)))
    }

    /**
     * The code is sent as typed. Empty input fails locally; anything else asks the view model for
     * the onboarding form for that code and lets AccessCodeSubmitCallback handle each state.
     */
    private fun submitAccessCode(
        progressLayout: View,
        errorTextView: TextView,
        accessCodeEditText: EditText
    ) {
        val newAccessCode = accessCodeEditText.text.toString()

        if (newAccessCode.isEmpty()) {
            displayValidationError(
                getString(R.string.access_code_required),
                errorTextView,
                accessCodeEditText,
                accessCodeEditText
            )
        } else {
            formOnboardingViewModel
                .getOnboardingForm(newAccessCode, false)
                .observe(viewLifecycleOwner, AccessCodeSubmitCallback(accessCodeEditText, progressLayout, this, newAccessCode, errorTextView))
        }
    }

    /* User Settings Validation */

    private fun validateName(
        nameEditText: EditText,
        progressLayout: View,
        nameError: TextView,
        nameHeading: View
    ) {
        // Checks run in order: blank (including only spaces), then longer than MAX_NAME_LENGTH,
        // then a stored user id. Example: 20 characters pass, 21 fail with 20 in the message.
        // ValidateNameCallback then reports the name from the server's response.
        val username = nameEditText.text.toString()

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

            // Without a stored user id there is nothing to send, so only the general toast is
            // shown.
            if (userId.isEmpty()) {
                displaySubmitError()
            } else {
                // The name field and its background view go to ValidateNameCallback so server
                // errors can be shown in place.
                userInfoViewModel.validateName(userId, username).observe(viewLifecycleOwner, ValidateNameCallback(progressLayout, this, nameError, nameHeading, nameEditText))
            }
        }
    }

    /**
     * Sends the name, broadcast payload and topics for the stored user and marks onboarding
     * complete. On success the launcher restarts for the new user.
     */
    fun submitForm(progressLayout: View, nextButton: View) {
        // The literal true goes both to the request and to SubmitFormCallback, which saves the
        // same flag locally; topicList and broadcastPayload are sent as they are at tap time.
        val user = userManager.user

        // The name comes from the arguments, not from the name field. If it is null, an empty name
        // is stored.
        val username = arguments?.getString("name_arg")

        formOnboardingViewModel.updateOnboardingUser(
            user.id,
            username,
            broadcastPayload,
            true,
            topicList
        ).observe(viewLifecycleOwner, SubmitFormCallback(progressLayout, nextButton, user, username, true, this))
    }


    /* Forgot Password */

    private fun validateEmail(
        emailEditText: EditText,
        button: View,
        progressLayout: View,
        emailErrorTextView: TextView
    ) {
        // Format check only; a valid address goes straight to resetPassword. With TalkBack on, the
        // error is also toasted and set as the field's description.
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
        // ResetPasswordStatusHandler gets the overlay, the button and this fragment.
        formOnboardingViewModel.resetUserPassword(email).observe(viewLifecycleOwner, ResetPasswordStatusHandler(progressLayout, button, this))
    }

    private fun setDomainInSharedPrefs(domain: String) {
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

        codeEditText.addTextChangedListener(FocusNextCodeEditTextWatcher(codeEditText, this, position, nextCodeEditText, prevCodeEditText, view))
    }

    companion object {

        /**
         * Names longer than this are rejected by validateName; the same number is put into the
         * error text.
         */
        private const val MAX_NAME_LENGTH = 20

        /**
         * These bridges let listener objects outside this class reach the private sign-in and
         * create-account paths through a fragment reference.
         */
        internal fun handleClick(fragment: FormOnboardingFragment, emailEditText: EditText, passwordEditText: EditText, button: Button,
                                 progressLayout: View, emailErrorTextView: TextView, passwordErrorTextView: TextView, view: View) {
            fragment.onSignInButtonClicked(emailEditText, passwordEditText, button, progressLayout, emailErrorTextView, passwordErrorTextView)
        }

        internal fun handleClickWithCounter(fragment: FormOnboardingFragment, emailEditText: EditText, passwordEditText: EditText, button: Button,
                                            progressLayout: View, emailErrorTextView: TextView, passwordErrorTextView: TextView,
                                            passwordMinimumLength: Ref.IntRef, view: View) {
            // Reads the minimum length when the click happens, so the value set in
            // setCreateAccountView is the one used.
            fragment.validateAccount(emailEditText, passwordEditText, button, progressLayout, emailErrorTextView, passwordErrorTextView, passwordMinimumLength.element)
        }

        /**
         * Returns the Boolean from onSignInEditorAction, so only Done is consumed.
         */
        internal fun handleEditorAction(fragment: FormOnboardingFragment, emailEditText: EditText, passwordEditText: EditText, button: Button,
                                        progressLayout: View, emailErrorTextView: TextView, passwordErrorTextView: TextView,
                                        view: TextView, actionId: Int, event: KeyEvent?): Boolean =
            fragment.onSignInEditorAction(emailEditText, passwordEditText, button, progressLayout, emailErrorTextView, passwordErrorTextView, actionId)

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
            // Keys written here are read back elsewhere: last_page_arg by setNextButton and
            // ValidateNameCallback, name_arg by the pitch page and submitForm, access_code_arg and
            // date_of_birth_arg by the create page and createAccount. page_type_arg holds the enum
            // name or null, and null leads onCreateView to the intro.
            return FormOnboardingFragment().apply {
                arguments = Bundle().apply {
                    putInt("position_arg", position)
                    putString("name_arg", name)
                    putInt("broadcast_arg", selectedBroadcast)
                    putString("access_code_arg", accessCode)
                    putString("date_of_birth_arg", dateOfBirth)
                    putString("broadcast_payload_arg", broadcastPayload)
                    putStringArray("topic_list_arg", topicList)
                    putString("page_type_arg", formPageType?.name)
                    putParcelable("form_page_arg", formPage)
                    putBoolean("last_page_arg", lastPage)
                }
            }
        }
    }
}

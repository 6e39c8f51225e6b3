package io.pritafen.onboarding

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pritafen.R
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.model.FormData
import com.dravera.core.model.FormOnboarding
import com.dravera.core.model.FormPage
import com.dravera.ui.util.ViewUtils
import com.dravera.ui.util.getMostCommonBroadcast
import io.pritafen.activity.WebViewActivity

class FormOnboardingFragment : Fragment() {

    /**
     * Callbacks through which this fragment reports each onboarding answer and asks the host to
     * advance.
     */
    interface OnFormOnboardingListener {
        fun onFormOnboardingSet(formOnboarding: FormOnboarding)
        fun onUserNameSet(name: String)
        fun onDateOfBirthSet(dateOfBirth: String)
        fun onAccessCodeSet(accessCode: String)
        fun displaySecurityFragment()
        fun onTopicListSet(topics: Array<String>)
        fun onBroadcastSet(position: Int, payload: String)
        fun onNextPage()
        fun onNextPageType(pageType: FormPageType)
    }

    private lateinit var analyticsManager: AnalyticsManager

    private val topicList = ArrayList<String>()
    private val topicNames = ArrayList<String>()
    private val topicKeys = ArrayList<String>()
    /**
     * -1 means no check-in time chosen yet; any other value is an index into the page's selection
     * list.
     */
    private var selectedBroadcast = -1
    private var broadcastPayload = ""

    private lateinit var onFormOnboardingListener: OnFormOnboardingListener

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

        // Returning true consumes the Done action; any other IME action returns false so the
        // default handling still runs.
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            validateAccount(emailEditText, passwordEditText, createAccountButton, progressLayout,
                    emailErrorTextView, passwordErrorTextView, passwordMinimumLength)
            true
        } else {
            false
        }
    }

    private fun setTermsView(view: View, agreement: String?, termsUri: String?, privacyUri: String?) {

        val agreementTextView = view.findViewById<TextView>(R.id.agreement_text_view)

        // A null or empty agreement hides the text instead of showing an empty line.
        if (agreement.isNullOrEmpty()) {
            agreementTextView.visibility = View.GONE
        } else {
            // The {terms} and {policy} placeholders become localized lowercase words, and the
            // clickable spans are then found by searching for those same words.
            val terms = agreement.replace("{terms}", getString(R.string.terms_service_lowercase))
            val termsAndPolicy = terms.replace("{policy}", getString(R.string.privacy_policy_lowercase))
            val spannableTermsPolicy = SpannableString(termsAndPolicy)
            val termsClickSpan = object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(requireContext(), R.color.onboarding_terms_color)
                    ds.isUnderlineText = true
                    ds.typeface = ResourcesCompat.getFont(requireContext(), R.font.graphik_medium)
                }
                override fun onClick(widget: View) {
                    analyticsManager.logEvent("sign_up_tos")
                    val termsIntent = Intent(activity, WebViewActivity::class.java)
                    termsIntent.putExtra("url_arg", termsUri)
                    startActivity(termsIntent)
                }
            }
            // indexOf finds the first match, so the span covers the first place the substituted
            // word appears in the agreement text.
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
            val privacyStart = termsAndPolicy.indexOf(getString(R.string.privacy_policy_lowercase))
            spannableTermsPolicy.setSpan(privacyPolicyClickSpan,
                    privacyStart,
                    privacyStart + getString(R.string.privacy_policy_lowercase).length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            agreementTextView.text = spannableTermsPolicy
            // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
            agreementTextView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    // Logs the page's analytics event, then submits the form on the last page or moves on
    private fun setNextButton(view: View, formPage: FormPage?, nextText: String?) {
        val nextButton = view.findViewById<TextView>(R.id.next_button)
        nextButton.text = nextText ?: getString(R.string.next)
        val openNextScreen = getString(R.string.move_to_next_screen)
        ViewUtils.setAccessibilityDelegate(nextButton, null, openNextScreen, null)

        nextButton.setOnClickListener {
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
                        if (selectedBroadcast != -1) {
                            // This runs when the button is pressed, so the payload matches the row
                            // chosen last, not the preselected default.
                            broadcastPayload = formPage.data?.selection?.get(selectedBroadcast)?.payload!!
                            analyticsManager.logEvent(
                                "onboard_checkincommit_selected_okay",
                                hashMapOf(Pair("time_window", broadcastPayload))
                            )
                        }
                        // POST_NOTIFICATIONS is a runtime permission only from Android 13. The
                        // request does not wait for an answer, and the code below still advances
                        // or submits at once.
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
                        // The label decides which event is logged. The plain "next" label is
                        // checked before the cancel-button text.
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

            // The last page submits the whole form, using the activity's shared progress layout,
            // instead of moving to another page.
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

    private fun setTopicButtons(view: View) {
        val buttonTopics = view.findViewById<Button>(R.id.next_button)
        // Next stays disabled until at least one topic is in topicList.
        buttonTopics.isEnabled = topicList.isNotEmpty()
        val topicsLayoutContainer = view.findViewById<ViewGroup>(R.id.topics_layout_container)
        // Topics go two per row: each odd index i adds a row holding i - 1 and i. With 5 topics,
        // rows (0,1) and (2,3) are built here, and topic 4 is handled below. topicNames and
        // topicKeys are read by the same index, so they must be the same length.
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

        // With an odd count, the last topic has no partner and goes into the single "other" row.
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

    private fun setBroadcastTime(view: View, formData: FormData?) {
        setBroadcastTimeUI(view,formData)
        // The UI step above may have filled in the default time, so the listener hears about it
        // even if the user never taps a row.
        if (selectedBroadcast != -1) {
            broadcastPayload = formData?.selection?.get(selectedBroadcast)?.payload!!
            onFormOnboardingListener.onBroadcastSet(selectedBroadcast,broadcastPayload)
        }
    }
    private fun setBroadcastTimeUI(view: View, formData: FormData?) {
        val selections = formData?.selection

        if (!selections.isNullOrEmpty()) {
            val broadcast = getMostCommonBroadcast(selections)
            // The most common time is only a default. A choice already made is kept when the view
            // is rebuilt.
            if (selectedBroadcast == -1) {
                selectedBroadcast = broadcast
            }
            val checkInDialogRecyclerView =
                    view.findViewById<RecyclerView>(R.id.onboarding_checkin_recycler_view)
            // The adapter gets both the default position and the current one. Each tap updates the
            // stored index and payload and reports them right away.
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
}

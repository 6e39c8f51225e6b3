/*
 * Runs a step-by-step survey screen: a start page, then one question at a time with tappable
 * replies or a free-text box, under a progress bar. All survey state lives in the fragment's
 * arguments Bundle. newInstance fills it, and nextSurveyItem rewrites it on the most recent
 * fragment before redrawing through updateUI. The start button, reply taps and Enter in the text
 * box all post a result under VS_LISTENER_KEY to the parent fragment manager. The listener set up
 * in onCreate either redraws the current question when the result is empty, or spins the progress
 * bar and forwards the answer as a hidden message under "new_message_key".
 */
package com.dravera.ui.visualsurveys

import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.model.Reply
import com.dravera.ui.R
import com.dravera.ui.util.ViewUtils
import me.zhanghai.android.materialprogressbar.MaterialProgressBar

/**
 * Keys of the result Bundle posted under VS_LISTENER_KEY and read back by the listener in
 * onCreate.
 */
const val VS_MESSAGE_KEY = "vs_message_key"

const val VS_PAYLOAD_KEY = "vs_payload_key"

/**
 * Argument keys; updateUI and updateProgress rebuild the whole screen from these values alone.
 */
const val VS_MESSAGE_TEXT_ARG_KEY = "vs_message_text_arg_key"
const val VS_REPLIES_TITLE_ARG_KEY = "vs_replies_title_arg_key"
const val VS_REPLIES_PAYLOAD_ARG_KEY = "vs_replies_payload_arg_key"
const val VS_IS_CANCELABLE_ARG_KEY = "vs_is_cancelable_arg_key"
/**
 * Request key shared by the start button, reply taps, the Enter key and the listener registered in
 * onCreate.
 */
const val VS_LISTENER_KEY = "vs_listener_key"

const val VS_ITEM_POSITION_ARG_KEY = "vs_item_position_arg_key"
const val VS_NUM_ITEMS_ARG_KEY = "vs_num_items_arg_key"

class VisualSurveyFragment : Fragment() {

    private var progressBar: MaterialProgressBar? = null

    companion object {
        /**
         * Most recent fragment, set both here and in onCreate, so nextSurveyItem can reach a
         * fragment that the system recreated.
         */
        private lateinit var instance: VisualSurveyFragment

        const val FRAG_VISUAL_SURVEY = "VisualSurvey"

        /**
         * Missing values fall back to 0 items, position 1 and not cancelable. Replies are split
         * into two parallel arrays indexed alike, e.g. [(Yes, Y), (No, N)] becomes titles ["Yes",
         * "No"] and payloads ["Y", "N"].
         */
        fun newInstance(
            itemPosition: Int?,
            numItems: Int?,
            isCancelable: Boolean?,
            messageText: String,
            replies: List<Reply>,
        ) =
            VisualSurveyFragment().apply {
                instance =
                    this.apply {
                        arguments =
                            Bundle().apply {
                                putInt(VS_NUM_ITEMS_ARG_KEY, numItems ?: 0)
                                putInt(VS_ITEM_POSITION_ARG_KEY, itemPosition ?: 1)
                                putBoolean(VS_IS_CANCELABLE_ARG_KEY, isCancelable ?: false)
                                putString(VS_MESSAGE_TEXT_ARG_KEY, messageText)
                                putStringArray(
                                    VS_REPLIES_TITLE_ARG_KEY,
                                    replies.map { it.title }.toTypedArray()
                                )
                                putStringArray(
                                    VS_REPLIES_PAYLOAD_ARG_KEY,
                                    replies.map { it.payload }.toTypedArray()
                                )
                            }
                    }
            }

        /**
         * Does nothing until some fragment exists. The item count is never changed here, only the
         * position, text and replies.
         */
        fun nextSurveyItem(itemPosition: Int?, messageText: String, replies: List<Reply>) {
            if (isInstanceInitialized) {
                val arguments = instance.arguments
                // getInt returns 0 when the key is absent. A null Bundle gives null, which equals
                // a null itemPosition, so nothing is redrawn in that case.
                val oldPosition = arguments?.getInt(VS_ITEM_POSITION_ARG_KEY)
                // Only refresh when the survey has moved on to a different item
                if (itemPosition != oldPosition) {
                    arguments?.putInt(VS_ITEM_POSITION_ARG_KEY, itemPosition ?: 1)
                    arguments?.putString(VS_MESSAGE_TEXT_ARG_KEY, messageText)
                    arguments?.putStringArray(
                        VS_REPLIES_TITLE_ARG_KEY,
                        replies.map { it.title }.toTypedArray()
                    )
                    arguments?.putStringArray(
                        VS_REPLIES_PAYLOAD_ARG_KEY,
                        replies.map { it.payload }.toTypedArray()
                    )
                    instance.arguments = arguments
                    // Always draws a question page, never the start page, and updateUI then resets
                    // the spinning progress bar to the real percentage.
                    instance.updateUI(false)
                }
            }
        }

        val isInstanceInitialized: Boolean
            get() {
                return ::instance.isInitialized
            }
    }

    interface VisualSurveyNextQuestionListener {

        /**
         * An answer sent with both defaults left empty is treated by the onCreate listener as a
         * request to redraw the current question, not as an answer.
         */
        fun nextQuestion(message: String = "", payload: String = "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-points the shared reference at this object after recreation, so later nextSurveyItem
        // calls update the fragment that is on screen.
        instance = this

        parentFragmentManager.setFragmentResultListener(VS_LISTENER_KEY, this) { _, bundle ->
            val msg = bundle.getString(VS_MESSAGE_KEY) ?: ""
            val payload = bundle.getString(VS_PAYLOAD_KEY) ?: ""
            // An empty result moves from the start screen to the current question
            if (msg == "" && payload == "") {
                updateUI(false)
            } else {
                // The bar keeps spinning until the next updateUI call runs updateProgress, which
                // turns indeterminate mode off again.
                makeProgressIndeterminate()
                sendSurveyMessage(msg, payload)
            }
        }

        AnalyticsManager.getInstance(requireActivity()).logScreenView("gen_vis_survey")
    }

    override fun onStart() {
        super.onStart()

        if (isInstanceInitialized) {
            instance.view?.announceForAccessibility(
                getString(R.string.visual_survey_screen_opened)
            )
        }
        AnalyticsManager.getInstance(requireActivity()).logEvent("visual_survey_opened")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_visual_survey, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progressBar = view.findViewById(R.id.vs_progress_bar)

        val closeButton = view.findViewById<View>(R.id.vs_close_button)
        // The close button is shown and wired only when the survey was created with the cancelable
        // flag.
        if (isCancelable()) {
            closeButton.visibility = View.VISIBLE
            closeButton.setOnClickListener {
                makeProgressIndeterminate()
                // Cancellation goes out as a fixed payload with an empty message, through the same
                // hidden-message path as an answer.
                sendSurveyMessage("", "MOBILE_SURVEY_CANCELLED")
                ViewUtils.hideKeyboard(it)

                AnalyticsManager.getInstance(requireActivity()).logEvent(
                    "visual_survey_closed",
                    hashMapOf("dismiss_type" to "close_button")
                )
            }
            val clickDescription = getString(R.string.cancel_survey_and_return_to_chat_screen)
            ViewUtils.setAccessibilityDelegate(closeButton, clickActionLabel = clickDescription)
        } else {
            closeButton.visibility = View.GONE
        }

        darkenStatusBarColor()

        // Panning the window keeps the free-text box in view while the keyboard is open. This
        // changes the host activity's window, not just this fragment.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // Position 1 opens on the start page. A fragment restored at item 3, for example, goes
        // straight to that question.
        val itemPosition = arguments?.getInt(VS_ITEM_POSITION_ARG_KEY) ?: 1
        if (itemPosition == 1) {
            updateUI(true)
        } else {
            updateUI(false)
        }
    }

    private fun makeProgressIndeterminate() {
        progressBar?.isIndeterminate = true
    }

    private fun updateProgress() {
        progressBar?.isIndeterminate = false
        progressBar?.visibility = View.VISIBLE

        val itemPosition = arguments?.getInt(VS_ITEM_POSITION_ARG_KEY) ?: 1
        val numItems = arguments?.getInt(VS_NUM_ITEMS_ARG_KEY, 0) ?: 0
        // Percentage of items already answered
        progressBar?.progress = ((itemPosition - 1).toDouble() / numItems * 100).toInt()

        val progressTextView = view?.findViewById<TextView>(R.id.vs_progress_text_view)
        progressTextView?.visibility = View.VISIBLE
        progressTextView?.text = String.format(
            resources.getString(R.string.visual_survey_progress_text),
            itemPosition,
            numItems
        )
    }

    /**
     * Rebuilds the container from the current arguments, fades it in and then refreshes the
     * progress bar. The parameter only chooses between the start page and the question page.
     */
    private fun updateUI(displayStartSurvey: Boolean) {
        val messageText = arguments?.getString(VS_MESSAGE_TEXT_ARG_KEY, "") ?: ""
        val replies = arguments?.getStringArray(VS_REPLIES_TITLE_ARG_KEY) ?: arrayOf()
        val payloads = arguments?.getStringArray(VS_REPLIES_PAYLOAD_ARG_KEY) ?: arrayOf()

        val surveyFragmentContainer = view?.findViewById<ViewGroup>(R.id.vs_fragment_container)
        // Clearing first drops the previous page's views and listeners. Alpha 0 is the starting
        // point for the fade-in at the end.
        surveyFragmentContainer?.removeAllViews()
        surveyFragmentContainer?.alpha = 0f

        val progressViewGroup = view?.findViewById<ViewGroup>(R.id.progress_view_group)

        if (displayStartSurvey) {
            progressViewGroup?.visibility = View.GONE

            val surveyStartLayout = LayoutInflater.from(requireContext()).inflate(
                R.layout.fragment_visual_survey_start,
                null
            )
            val surveyStartButton = surveyStartLayout.findViewById<MaterialButton>(R.id.start_button)
            surveyStartButton.setOnClickListener {
                // An empty message and payload makes the onCreate listener call updateUI(false),
                // which swaps the start page for the first question.
                parentFragmentManager.setFragmentResult(
                    VS_LISTENER_KEY,
                    bundleOf(
                        VS_MESSAGE_KEY to "",
                        VS_PAYLOAD_KEY to ""
                    )
                )
            }
            ViewUtils.setAccessibilityDelegate(
                surveyStartButton,
                clickActionLabel = getString(R.string.start_survey)
            )

            surveyFragmentContainer?.addView(surveyStartLayout)
        } else {
            progressViewGroup?.visibility = View.VISIBLE

            val surveyLayout = LayoutInflater.from(requireContext()).inflate(
                R.layout.fragment_visual_survey_question,
                null
            )
            val questionNumberTextView = surveyLayout.findViewById<TextView>(R.id.question_number_text_view)
            questionNumberTextView.text = String.format(
                resources.getString(R.string.question_number),
                arguments?.getInt(VS_ITEM_POSITION_ARG_KEY)
            )

            val questionTextView = surveyLayout.findViewById<TextView>(R.id.question_text_view)
            questionTextView.text = messageText

            val questionLayout = surveyLayout.findViewById<LinearLayout>(R.id.question_layout)
            // Passes the already formatted question-number text, not the raw position, as the
            // first format argument.
            val progressText = String.format(
                resources.getString(R.string.visual_survey_progress_text),
                questionNumberTextView.text,
                arguments?.getInt(VS_NUM_ITEMS_ARG_KEY, 0) ?: 0
            )
            questionLayout.contentDescription = "$progressText,$messageText"

            val repliesRecyclerView = surveyLayout.findViewById<RecyclerView>(R.id.vs_replies_recycler_view)

            // The reply list needs both titles and payloads. The adapter pairs them by index when
            // a reply is chosen.
            if (replies.isNotEmpty() && payloads.isNotEmpty()) {
                repliesRecyclerView.adapter = VisualSurveyRepliesAdapter(
                    requireContext(),
                    replies,
                    payloads,
                    object : VisualSurveyNextQuestionListener {
                        override fun nextQuestion(message: String, payload: String) {
                            // Fires a focus event before posting the answer, so accessibility
                            // services move off the reply that was tapped.
                            view?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                            parentFragmentManager.setFragmentResult(
                                VS_LISTENER_KEY,
                                bundleOf(
                                    VS_MESSAGE_KEY to message,
                                    VS_PAYLOAD_KEY to payload
                                )
                            )
                        }
                    }
                )
                repliesRecyclerView.visibility = View.VISIBLE
            } else {
                repliesRecyclerView.visibility = View.GONE
            }

            val editText = surveyLayout.findViewById<TextInputEditText>(R.id.vs_edit_text)

            // Free-text answer when the question offers no replies
            if (replies.isEmpty()) {
                editText.visibility = View.VISIBLE
                editText.setHorizontallyScrolling(false)
                editText.maxLines = 10

                editText.imeOptions = EditorInfo.IME_ACTION_SEND

                editText.setRawInputType(InputType.TYPE_CLASS_TEXT)

                // Returns true only for the Enter key-up event, which consumes it. Every other key
                // is passed on to normal text editing.
                editText.setOnKeyListener { view, keyCode, keyEvent ->
                    var isDonePressed = false

                    // Matching only ACTION_UP sends one answer per press instead of two.
                    if ((keyCode == KeyEvent.KEYCODE_ENTER) && (keyEvent.action == KeyEvent.ACTION_UP)) {
                        isDonePressed = true

                        ViewUtils.hideKeyboard(view)

                        // The label is needed because the lambda parameter named view hides the
                        // fragment's own view property.
                        this@VisualSurveyFragment.view?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)

                        parentFragmentManager.setFragmentResult(
                            VS_LISTENER_KEY,
                            bundleOf(
                                VS_MESSAGE_KEY to editText.text.toString()
                            )
                        )
                    }

                    isDonePressed
                }
            } else {
                editText.visibility = View.GONE
            }

            surveyFragmentContainer?.addView(surveyLayout)
        }

        // Fades the new page from alpha 0 to 1 over the platform's long animation time.
        surveyFragmentContainer?.animate()
            ?.alpha(1f)
            ?.setDuration(resources.getInteger(android.R.integer.config_longAnimTime).toLong())
            ?.start()

        updateProgress()
    }

    private fun darkenStatusBarColor() {
        requireActivity().window.statusBarColor = ContextCompat.getColor(
            requireContext(),
            R.color.visual_survey_top_background_color
        )
    }

    /**
     * Posted under a separate key on the same parent fragment manager, so this fragment's own
     * VS_LISTENER_KEY listener never receives it.
     */
    private fun sendSurveyMessage(message: String, payload: String) {
        parentFragmentManager.setFragmentResult(
            "new_message_key",
            bundleOf(
                "message_arg" to message,
                "payload_arg" to payload,
                "hidden_arg" to true
            )
        )
    }

    private fun isCancelable(): Boolean {
        // A missing argument or a null Bundle both count as not cancelable, which hides the close
        // button.
        return arguments?.getBoolean(VS_IS_CANCELABLE_ARG_KEY) ?: false
    }
}

/*
 * Shows a survey one item at a time as a full-screen fragment: a start screen when the item
 * position is 1, otherwise a question with either tappable replies or a free-text box, plus a
 * progress bar. The start tap and each answer are posted as a fragment result on VS_LISTENER_KEY
 * and come back to the listener registered in onCreate. That listener either shows the question
 * screen or forwards the answer as a hidden chat message on "new_message_key". The companion keeps
 * the most recently created fragment, so outside code can push the next item through
 * nextSurveyItem or close the survey through hideVisualSurvey. All screen content is read from the
 * arguments bundle, so newInstance must fill it before the view is built.
 */
package io.pritafen.visualsurveys

import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.pritafen.MainActivity
import com.pritafen.R
import com.dravera.core.model.Reply
import io.pritafen.util.ViewUtils
import me.zhanghai.android.materialprogressbar.MaterialProgressBar

class VisualSurveyFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The start button and every answer path post to this key. An empty message with an empty
        // payload means the start button was pressed, so the question screen is shown and nothing
        // is sent. Free-text answers carry no payload, which reads as "" here.
        parentFragmentManager.setFragmentResultListener(VS_LISTENER_KEY, this) { _, resultBundle ->
            val message = resultBundle.getString(VS_MESSAGE_KEY) ?: ""
            val payload = resultBundle.getString(VS_PAYLOAD_KEY) ?: ""
            if (message == "" && payload == "") {
                updateUI(false)
            } else {
                // The bar stays busy until the next redraw, because updateProgress turns
                // indeterminate mode off again.
                makeProgressIndeterminate()
                sendSurveyMessage(message, payload)
            }
        }
    }

    /** Keeps the current survey fragment so later survey items can update it in place. */
    companion object {
        const val TAG = "VisualSurveyFragment"
        const val FRAG_VISUAL_SURVEY = "VisualSurvey"
        /**
         * Each newInstance call overwrites this, so it refers to the most recently created survey
         * fragment.
         */
        private lateinit var instance: VisualSurveyFragment

        /**
         * Null arguments fall back to 0 items, position 1 and not cancelable; position 1 makes
         * onViewCreated show the start screen. Replies are split into two parallel arrays of
         * titles and payloads, matched by index.
         */
        fun newInstance(
            itemPosition: Int?, numItems: Int?, isCancelable: Boolean?,
            messageText: String, replies: List<Reply>
        ): VisualSurveyFragment {
            instance = VisualSurveyFragment()

            val bundle = Bundle()
            bundle.putInt(VS_NUM_ITEMS_ARG_KEY, numItems ?: 0)
            bundle.putInt(VS_ITEM_POSITION_ARG_KEY, itemPosition ?: 1)
            bundle.putBoolean(VS_IS_CANCELABLE_ARG_KEY, isCancelable ?: false)
            bundle.putString(VS_MESSAGE_TEXT_ARG_KEY, messageText)
            bundle.putStringArray(VS_REPLIES_TITLE_ARG_KEY, replies.map { it.title }.toTypedArray())
            bundle.putStringArray(VS_REPLIES_PAYLOAD_ARG_KEY, replies.map { it.payload }.toTypedArray())
            instance.arguments = bundle

            return instance
        }

        fun nextSurveyItem(itemPosition: Int?, messageText: String, replies: List<Reply>) {
            if (isInstanceInitialized()) {
                val args = instance.arguments
                // A repeated position is ignored, so delivering the same item again does not
                // rebuild the screen. A null itemPosition differs from any stored Int, so it is
                // applied as position 1.
                if (itemPosition != args?.getInt(VS_ITEM_POSITION_ARG_KEY)) {
                    args?.putInt(VS_ITEM_POSITION_ARG_KEY, itemPosition ?: 1)
                    args?.putString(VS_MESSAGE_TEXT_ARG_KEY, messageText)
                    args?.putStringArray(VS_REPLIES_TITLE_ARG_KEY, replies.map { it.title }.toTypedArray())
                    args?.putStringArray(VS_REPLIES_PAYLOAD_ARG_KEY, replies.map { it.payload }.toTypedArray())
                    instance.arguments = args
                    // Redraws from the rewritten arguments; numItems and cancelability keep the
                    // values given to newInstance.
                    instance.updateUI(false)
                }
            }
        }

        fun hideVisualSurvey() {
            if (isInstanceInitialized()) instance.closeVisualSurvey()
        }

        /**
         * Checks the lateinit field so callers avoid UninitializedPropertyAccessException before
         * any newInstance call.
         */
        fun isInstanceInitialized(): Boolean = ::instance.isInitialized
    }

    override fun onStart() {
        super.onStart()
        // Announces through the stored instance's view rather than through this fragment's own
        // view.
        if (isInstanceInitialized()) {
            instance.view?.announceForAccessibility(getString(R.string.visual_survey_screen_opened))
        }
    }

    /**
     * Accessibility for the top navigation is turned off while the survey is shown; onDestroyView
     * turns it back on.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as MainActivity).enableAccessibilityForTopNav(false)
        val rootView = inflater.inflate(R.layout.fragment_visual_survey, container, false)

        rootView.findViewById<View>(R.id.vs_close_button).apply {
            // Cancelling sends an empty message with the MOBILE_SURVEY_CANCELLED payload straight
            // to the chat, bypassing the VS_LISTENER_KEY listener.
            if (isCancellable()) {
                visibility = View.VISIBLE
                setOnClickListener {
                    makeProgressIndeterminate()
                    sendSurveyMessage("", "MOBILE_SURVEY_CANCELLED")
                    ViewUtils.hideKeyboard(it)
                }
                ViewUtils.setAccessibilityDelegate(
                    this, description = getString(R.string.cancel_survey_and_return_to_chat_screen)
                )
            } else {
                visibility = View.GONE
            }
        }

        darkenStatusBarColor()
        // Pan mode shifts the window instead of resizing it, keeping the focused free-text field
        // visible above the keyboard.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Position 1 is treated as the start screen; any other value goes straight to a question.
        val itemPos = arguments?.getInt(VS_ITEM_POSITION_ARG_KEY) ?: 1
        if (itemPos == 1) {
            updateUI(true)
        } else {
            updateUI(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as MainActivity).enableAccessibilityForTopNav(true)
    }

    /**
     * Undoes darkenStatusBarColor, restores chat accessibility and pops the survey off the back
     * stack. requireActivity throws IllegalStateException when the fragment is not attached; that
     * exception is logged.
     */
    private fun closeVisualSurvey() {
        try {
            (requireActivity() as MainActivity).apply {
                window.statusBarColor = Color.TRANSPARENT
                forceEnableAccessibilityForChatFragment()
                supportFragmentManager.popBackStack()
            }
        } catch (ex: IllegalStateException) {
            Log.e(TAG, "closeVisualSurvey", ex)
        }
    }

    /** Show the progress bar as busy while the answer is being sent */
    private fun makeProgressIndeterminate() {
        view?.findViewById<MaterialProgressBar>(R.id.vs_progress_bar)?.apply {
            isIndeterminate = true
        }
    }

    /** Update progress bar and progress text */
    private fun updateProgress() {
        // Example: position 3 of 4 gives (3 - 1) / 4 * 100 = 50, so the bar counts items already
        // answered, while the text shows 3 and 4 through the format string.
        val itemPos = arguments?.getInt(VS_ITEM_POSITION_ARG_KEY) ?: 1
        val numItems = arguments?.getInt(VS_NUM_ITEMS_ARG_KEY) ?: 0

        view?.findViewById<MaterialProgressBar>(R.id.vs_progress_bar)?.apply {
            isIndeterminate = false
            visibility = View.VISIBLE
            // With 0 items and position 1 the division is 0.0 / 0.0, which is NaN, and Kotlin's
            // toInt turns NaN into 0.
            progress = ((itemPos - 1).toDouble() / numItems.toDouble() * 100.0).toInt()
        }

        view?.findViewById<TextView>(R.id.vs_progress_text_view)?.apply {
            visibility = View.VISIBLE
            text = String.format(resources.getString(R.string.visual_survey_progress_text), itemPos, numItems)
        }
    }

    /** Update UI and progress bar */
    private fun updateUI(firstTime: Boolean) {
        // Missing arguments yield an empty question and no replies, which selects the free-text
        // layout below.
        val messageText = arguments?.getString(VS_MESSAGE_TEXT_ARG_KEY) ?: ""
        val repliesTitles = arguments?.getStringArray(VS_REPLIES_TITLE_ARG_KEY) ?: emptyArray()
        val repliesPayloads = arguments?.getStringArray(VS_REPLIES_PAYLOAD_ARG_KEY) ?: emptyArray()

        val containerLayout = view?.findViewById<ViewGroup>(R.id.vs_fragment_container)
        // Removes the previous item's view and makes the container transparent so the new content
        // fades in through the animation at the end.
        containerLayout?.removeAllViews()
        containerLayout?.alpha = 0.0F

        val progressViewGroup = view?.findViewById<ViewGroup>(R.id.progress_view_group)

        // Build and inflate layout
        if (firstTime) {
            // The progress row is hidden on the start screen and shown for questions.
            progressViewGroup?.visibility = View.GONE
            val startSurveyView = LayoutInflater.from(requireContext()).inflate(
                R.layout.fragment_visual_survey_start, null
            )

            startSurveyView.findViewById<MaterialButton>(R.id.start_button).apply {
                setOnClickListener {
                    // Empty message and payload tell the onCreate listener to move from the start
                    // screen to the first question.
                    parentFragmentManager.setFragmentResult(
                        VS_LISTENER_KEY, bundleOf(
                            VS_MESSAGE_KEY to "",
                            VS_PAYLOAD_KEY to ""
                        )
                    )
                }
                ViewUtils.setAccessibilityDelegate(this, description = getString(R.string.start_survey))
            }

            containerLayout?.addView(startSurveyView)
        } else {
            progressViewGroup?.visibility = View.VISIBLE
            val surveyLayoutView = LayoutInflater.from(requireContext()).inflate(
                R.layout.fragment_visual_survey_question, null
            )

            // Apply text elements
            surveyLayoutView.findViewById<TextView>(R.id.question_number_text_view).text =
                String.format(
                    resources.getString(R.string.question_number),
                    arguments?.getInt(VS_ITEM_POSITION_ARG_KEY)
                )
            surveyLayoutView.findViewById<TextView>(R.id.question_text_view).text = messageText

            // Set up the replies list
            surveyLayoutView.findViewById<RecyclerView>(R.id.vs_replies_recycler_view).apply {
                // Replies are listed only when both arrays are non-empty; the adapter's callback
                // posts the chosen message and payload to the onCreate listener.
                if (repliesTitles.isNotEmpty() && repliesPayloads.isNotEmpty()) {
                    adapter = VisualSurveyRepliesAdapter(
                        requireContext(),
                        repliesTitles, repliesPayloads,
                        object : VisualSurveyNextQuestionListener {
                            override fun nextQuestion(message: String, payload: String) {
                                parentFragmentManager.setFragmentResult(
                                    VS_LISTENER_KEY, bundleOf(
                                        VS_MESSAGE_KEY to message,
                                        VS_PAYLOAD_KEY to payload
                                    )
                                )
                            }
                        }
                    )
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }

            }

            // Free-text input when there are no reply options
            surveyLayoutView.findViewById<TextInputEditText>(R.id.vs_edit_text).apply {
                // This check uses titles only. If titles exist but payloads are empty, neither the
                // list nor this box is shown.
                if (repliesTitles.isEmpty()) {
                    visibility = View.VISIBLE
                    // Set carriage return for multi-line message
                    setHorizontallyScrolling(false)
                    maxLines = 10
                    imeOptions = EditorInfo.IME_ACTION_SEND
                    setRawInputType(InputType.TYPE_CLASS_TEXT)
                    setOnKeyListener { v, keyCode, event ->
                        var consumed = false
                        // Only the key-up event is acted on and consumed, so one Enter press posts
                        // once. An empty box still hides the keyboard but posts nothing.
                        if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                            ViewUtils.hideKeyboard(v)
                            if (!this.text.isNullOrEmpty()) parentFragmentManager.setFragmentResult(
                                VS_LISTENER_KEY,
                                bundleOf(VS_MESSAGE_KEY to this.text.toString())
                            )
                            consumed = true
                        }
                        consumed
                    }
                } else {
                    visibility = View.GONE
                }
            }

            containerLayout?.addView(surveyLayoutView)
        }

        // Fades the new content in over the platform's long animation time.
        containerLayout?.animate()
            ?.alpha(1F)
            ?.setDuration(resources.getInteger(android.R.integer.config_longAnimTime).toLong())
            ?.start()

        // Also runs for the start screen, where the progress row is hidden.
        updateProgress()
    }

    private fun darkenStatusBarColor() {
        requireActivity().window.statusBarColor =
            ContextCompat.getColor(requireContext(), R.color.visual_survey_top_background_color)
    }

    /**
     * Answers reach the chat only through this method, which the onCreate listener and the close
     * button call. hidden_arg is always true here.
     */
    private fun sendSurveyMessage(message: String, payload: String) {
        parentFragmentManager.setFragmentResult(
            "new_message_key", bundleOf(
                "message_arg" to message, "payload_arg" to payload, "hidden_arg" to true
            )
        )
    }

    interface VisualSurveyNextQuestionListener {
        /**
         * updateUI implements this to relay a tapped reply's message and payload to the
         * VS_LISTENER_KEY listener.
         */
        fun nextQuestion(message: String = "", payload: String = "")
    }

    /**
     * Bundle.getBoolean returns false when the key is absent, and null arguments also give false.
     */
    fun isCancellable() = arguments?.getBoolean(VS_IS_CANCELABLE_ARG_KEY) ?: false

}

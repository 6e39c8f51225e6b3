/*
 * Shows undo, copy and feedback actions for one chat message, configured by the arguments set in
 * newInstance. Every action closes the menu by popping the parent fragment manager's back stack,
 * and a tap on the root view closes it without acting. Undo only posts an empty fragment result
 * under "message_options_fragment_key", so a listener registered with the parent fragment manager
 * under that key does the real work. Feedback is hidden in study or power-mom configurations and
 * otherwise replaces the chat container with a FeedbackFragment.
 */
package com.dravera.ui.chat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.dravera.ui.R
import com.dravera.ui.PritafenUIKit
import com.dravera.ui.feedback.FeedbackFragment
import com.dravera.ui.util.ViewUtils

class MessageOptionsFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_message_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val undoTextView = view.findViewById<TextView>(R.id.undo_textview)
        val copyTextView = view.findViewById<TextView>(R.id.copy_textview)
        val feedbackTextView = view.findViewById<TextView>(R.id.feedback_textview)
        view.setOnClickListener {
            parentFragmentManager.popBackStack()
        }
        undoTextView.setOnClickListener {
            // The empty bundle carries no data; the result itself is the signal.
            parentFragmentManager.setFragmentResult(
                "message_options_fragment_key",
                bundleOf()
            )
            parentFragmentManager.popBackStack()
        }
        copyTextView.setOnClickListener {
            // A missing argument becomes an empty string, which copyTextToClipBoard ignores, so
            // nothing is copied and no toast is shown.
            val text = arguments?.getString(COPY_TEXT_ARG) ?: ""
            copyTextToClipBoard(text)
            parentFragmentManager.popBackStack()
        }
        val isStudyOrPowerMomApp =
            PritafenUIKit.pritafenConfig.isStudyApp ||
                    PritafenUIKit.pritafenConfig.isPowerMomApp
        if (isStudyOrPowerMomApp) {
            view.findViewById<View>(R.id.view_div2).visibility = View.GONE
            feedbackTextView.visibility = View.GONE
        }
        else {
            feedbackTextView.setOnClickListener {
                // The menu is popped before the feedback transaction is committed, so the feedback
                // screen is stacked directly on the chat under "FEEDBACK_FRAG".
                parentFragmentManager.popBackStack()
                fragmentNavigation(FeedbackFragment(), "FEEDBACK_FRAG")
            }
        }
        // Undo and its divider are hidden when the flag is false or when there are no arguments.
        if (arguments?.getBoolean(
                CAN_UNDO_MESSAGE_ARG
            ) != true
        ) {
            undoTextView.visibility = View.GONE
            view.findViewById<View>(R.id.view_div1).visibility = View.GONE
        }
    }

    private fun copyTextToClipBoard(textToCopy: String) {
        if (textToCopy.isNotEmpty()) {
            val clipData = ClipData.newPlainText("message", textToCopy)
            val cb =
                requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cb.setPrimaryClip(clipData)
            ViewUtils.displayToast(
                requireContext(),
                resources.getString(R.string.message_copied),
                0
            )
        }
    }

    private fun fragmentNavigation(fragmentTo: Fragment, name: String) {
        parentFragmentManager
            .beginTransaction()
            .setCustomAnimations(0, 0, 0, 0)
            .replace(R.id.chat_fragment_container_view, fragmentTo)
            .addToBackStack(name)
            .commit()
    }

    companion object {
        /**
         * Because canUndoMessage has a default but comes first, callers must pass messageText by
         * name to use that default.
         */
        fun newInstance(canUndoMessage: Boolean = false, messageText: String): MessageOptionsFragment {
            val fragment = MessageOptionsFragment()
            val args = Bundle()
            args.putBoolean(CAN_UNDO_MESSAGE_ARG, canUndoMessage)
            args.putString(COPY_TEXT_ARG, messageText)
            fragment.arguments = args
            return fragment
        }
    }
}

const val CAN_UNDO_MESSAGE_ARG = "can_undo_arg"
const val COPY_TEXT_ARG = "copy_text_arg"

/*
 * Shows a small options menu for one chat message with undo, copy and feedback actions.
 * newInstance stores the undo flag and the message text as fragment arguments, and onCreateView
 * reads them back when it wires each option. Every option does its action and then calls
 * fragmentBackNav to close the menu. Undo is reported to other fragments only through an empty
 * fragment result on the parent fragment manager. Top navigation accessibility is turned off when
 * the view is built and turned back on in onDestroyView, so the two calls always come as a pair.
 */
package io.pritafen.chat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.pritafen.MainActivity
import com.pritafen.R
import io.pritafen.feedback.FeedbackFragment
import io.pritafen.util.ViewUtils

const val CAN_UNDO_MESSAGE_ARG = "can_undo_arg"
const val COPY_TEXT_ARG = "copy_text_arg"

class MessageOptionsFragment: Fragment() {

    companion object {
        /**
         * canUndoMessage comes first and has a default, so a caller that wants the default must
         * pass messageText by name.
         */
        fun newInstance(canUndoMessage: Boolean = false, messageText: String) : MessageOptionsFragment {
            val messageOptionsFragment = MessageOptionsFragment()
            val bundle = Bundle()
            bundle.putBoolean(CAN_UNDO_MESSAGE_ARG, canUndoMessage)

            // When copying we pass in copy text, this let's the fragment know
            // text to copy to device clipboard
            bundle.putString(COPY_TEXT_ARG, messageText)
            messageOptionsFragment.arguments = bundle
            return messageOptionsFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_message_options, container, false)

        val undoTextView: TextView = view.findViewById(R.id.undo_textview)
        val copyTextView: TextView = view.findViewById(R.id.copy_textview)
        val feedbackTextView: TextView = view.findViewById(R.id.feedback_textview)

        // A tap on the root view itself, outside the option rows, closes the menu without doing
        // anything.
        view.setOnClickListener { mainActivity.fragmentBackNav() }
        undoTextView.setOnClickListener {
            // Let listening fragments know UNDO button clicked
            parentFragmentManager.setFragmentResult("message_options_fragment_key", bundleOf())
            mainActivity.fragmentBackNav()
        }
        copyTextView.setOnClickListener {
            // If the argument is missing, this falls back to an empty string, which
            // copyTextToClipBoard skips, so no toast is shown.
            val messageText = arguments?.getString(COPY_TEXT_ARG) ?: ""
            copyTextToClipBoard(messageText)
            mainActivity.fragmentBackNav()
        }
        feedbackTextView.setOnClickListener {
            mainActivity.fragmentBackNav()
            mainActivity.fragmentNavigation(FeedbackFragment(), "FEEDBACK_FRAG", 0, 0, 0, 0, false)
        }


        // A missing bundle hides undo just as a false flag does, and divider view_div1 is hidden
        // with it so no stray separator is left.
        if (arguments == null || arguments?.getBoolean(CAN_UNDO_MESSAGE_ARG) == false) {
            // Only show undo option when undo is allowed
            undoTextView.visibility = View.GONE
            view.findViewById<View>(R.id.view_div1).visibility = View.GONE
        }

        mainActivity.enableAccessibilityForTopNav(false)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        mainActivity.enableAccessibilityForTopNav(true)
    }

    private fun copyTextToClipBoard(textToCopy: String) {
        // Empty text leaves the clipboard unchanged and shows no confirmation.
        if (textToCopy.isNotEmpty()) {
            val textData = ClipData.newPlainText("message", textToCopy)
            val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(textData)

            val toast = resources.getString(R.string.message_copied)
            ViewUtils.displayToast(mainActivity, toast, Toast.LENGTH_SHORT)
        }
    }

    /**
     * The cast runs on every access, so it throws if the host is not a MainActivity or the
     * fragment is detached.
     */
    private val mainActivity: MainActivity get() = activity as MainActivity
}

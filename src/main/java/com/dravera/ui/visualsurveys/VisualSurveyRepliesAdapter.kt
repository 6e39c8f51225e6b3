/*
 * Shows survey reply choices as tappable text rows, with a short leading label such as "A." or "1"
 * in bold. The adapter pairs each title with the payload at the same index and hands both to a
 * view holder. The holder styles the title and wires a tap to send that pair to the next-question
 * listener. Bolding runs in two steps: calcEndBoldIndex finds the label's last character, then
 * applyBoldStyling decides whether to apply the span.
 */
package com.dravera.ui.visualsurveys

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravera.ui.R
import com.dravera.ui.util.ViewUtils
import java.util.regex.Pattern

/**
 * Titles and payloads are parallel arrays; the title count sets the row count, so the payload
 * array needs at least as many entries.
 */
public class VisualSurveyRepliesAdapter(
    public val context: Context,
    private val repliesTitle: Array<String>,
    private val repliesPayload: Array<String>,
    private val nextQuestionListener: VisualSurveyFragment.VisualSurveyNextQuestionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return repliesTitle.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.visual_survey_reply_item, parent, false)
        return VisualSurveyReplyViewHolder(view, nextQuestionListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder builds only this holder type.
        val viewHolder = holder as VisualSurveyReplyViewHolder
        viewHolder.bind(repliesTitle[position], repliesPayload[position])
    }

    class VisualSurveyReplyViewHolder(
        public val view: View,
        private val nextQuestionListener: VisualSurveyFragment.VisualSurveyNextQuestionListener
    ) : RecyclerView.ViewHolder(view) {

        private val replyTextView: TextView = view.findViewById(R.id.reply_text_view) as TextView

        /**
         * Both patterns are compiled once per holder and tested only with matches(), so the whole
         * title must be a single letter or all digits.
         */
        private val letterPattern = Pattern.compile("[a-zA-Z]")
        private val digitPattern = Pattern.compile("[0-9]+")


        public fun bind(replyTitle: String, replyPayload: String) {
            applyBoldStyling(replyTitle)
            // Each bind replaces the click listener, so a recycled row reports its current title
            // and payload.
            replyTextView.setOnClickListener { nextQuestionListener.nextQuestion(replyTitle, replyPayload) }

            ViewUtils.setAccessibilityDelegate(
                replyTextView,
                replyTextView.context.getString(R.string.button),
                replyTextView.context.getString(R.string.select_this_answer)
            )
        }

        private fun applyBoldStyling(replyTitle: String) {
            val endBoldStringIndex = calcEndBoldIndex(replyTitle)
            // If the index is -1, no bold word exist
            // Also, if a bold word is too long, there is a problem, skip styling
            if ((endBoldStringIndex == -1) || (endBoldStringIndex >= 10)) {
                replyTextView.text = replyTitle
            } else {
                val replyTextWithStyle = SpannableString(replyTitle)
                replyTextWithStyle.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    endBoldStringIndex + 1,
                    // Setting end index to index, 1 ahead to include the character itself
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                replyTextView.text = replyTextWithStyle
            }
        }

        private fun calcEndBoldIndex(replyTitle: String): Int {
            val endBoldStringIndex: Int
            // If a period exists
            if (replyTitle.indexOf(".") != -1) {
                endBoldStringIndex = replyTitle.indexOf(".")
            } else if (replyTitle.indexOf("-") != -1) {
                // Sometimes a dash is used, i.e. "1-2"
                endBoldStringIndex = replyTitle.indexOf("-") - 1
            } else {
                val lettersMatchResult = letterPattern.matcher(replyTitle)
                val digitsMatchResult = digitPattern.matcher(replyTitle)

                // Then someone sent us just a letter or number
                if (lettersMatchResult.matches() || digitsMatchResult.matches()) {
                    // The whole title is bold, e.g. "12" gives 1.
                    endBoldStringIndex = replyTitle.length - 1
                } else {
                    // No known special formatting, nothing is set bold
                    endBoldStringIndex = -1
                }
            }
            return endBoldStringIndex
        }
    }
}

package io.pritafen.visualsurveys

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pritafen.databinding.VisualSurveyReplyItemBinding

import java.util.regex.Matcher
import java.util.regex.Pattern

class VisualSurveyRepliesAdapter(
    val context: Context,
    private val repliesTitle: Array<String>,
    private val repliesPayload: Array<String>,
    private val nextQuestionListener: VisualSurveyFragment.VisualSurveyNextQuestionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return repliesTitle.size
    }

    // Creates and inflates a new view when needed
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = VisualSurveyReplyItemBinding.inflate(layoutInflater, parent, false)
        return VisualSurveyReplyViewHolder(binding, nextQuestionListener)
    }

    // We bind the objects replies title and payload into a view holder recycled by RecyclerView
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val replyTitle = repliesTitle[position]
        // repliesPayload must be at least as long as repliesTitle, since the item count comes from
        // the titles only.
        val replyPayload = repliesPayload[position]
        (holder as VisualSurveyReplyViewHolder).bind(replyTitle, replyPayload)
    }

    class VisualSurveyReplyViewHolder(
        val binding: VisualSurveyReplyItemBinding,
        private val nextQuestionListener: VisualSurveyFragment.VisualSurveyNextQuestionListener
    ) : RecyclerView.ViewHolder(binding.root) {

        // Letter regex pattern to handle the bolding
        private val letterPattern = Pattern.compile("[a-zA-Z]")

        // Couple numbers (multi) regex pattern to handle the bolding
        private val digitPattern = Pattern.compile("[0-9]+")

        fun bind(replyTitle: String, replyPayload: String) {
            applyBoldStyling(binding, replyTitle)
            // Set again on every bind so a recycled view reports this row's title and payload.
            binding.replyTextView.setOnClickListener {
                nextQuestionListener.nextQuestion(replyTitle, replyPayload)
            }
            // Apply the pending bindings immediately
            binding.executePendingBindings()
        }

        // Apply bold styling to the start of the follow-up message title
        // Ex: "A. Shower" -> "A."
        private fun applyBoldStyling(binding: VisualSurveyReplyItemBinding, replyTitle: String) {
            val lastBoldIndex = calcEndBoldIndex(replyTitle)
            // A period or dash at index 10 or later is taken as part of the sentence, not a label,
            // so the whole title stays plain.
            if (lastBoldIndex != -1 && lastBoldIndex < 10) {
                val spannable: Spannable = SpannableString(replyTitle)
                spannable.setSpan(StyleSpan(Typeface.BOLD), 0, lastBoldIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding.replyTextView.text = spannable
            } else {
                // Setting plain text also clears any bold span left by the recycled row.
                binding.replyTextView.text = replyTitle
            }
        }

        // Find the location inside the [replyTitle] that ends the bold formatting location
        // by searching first for a period, then a dash, then finally a whole title that is
        // a single letter or a number
        private fun calcEndBoldIndex(replyTitle: String): Int {
            var idx = replyTitle.indexOf(".")
            if (idx == -1) {
                idx = replyTitle.indexOf("-")
                if (idx != -1) {
                    // The dash itself is not bolded: "3-Very" has its dash at 1, so only "3" is
                    // bold. A leading dash gives -1, which means no bold.
                    idx -= 1
                } else {
                    val letterMatcher: Matcher = letterPattern.matcher(replyTitle)
                    val digitMatcher: Matcher = digitPattern.matcher(replyTitle)
                    // matches() needs the whole title to match, so "B" or "12" is bolded in full,
                    // while "B Shower" is not bolded.
                    if (letterMatcher.matches() || digitMatcher.matches()) {
                        idx = replyTitle.length - 1
                    }
                }
            }
            return idx
        }
    }

}

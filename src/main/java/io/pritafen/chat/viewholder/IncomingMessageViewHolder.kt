/*
 * Binds one incoming chat message to a recycled row: text size and width, optional like/dislike
 * checkboxes, a long-press handler, and styled text with clickable spans. bind sets the raw text
 * first, then picks one of two styling paths. If the TextView already holds URL spans,
 * getUrlSpannedText wraps each one. Otherwise getSpannedText applies asterisk bolding and makes
 * recognised phone numbers clickable. Both paths send clicks to the MessageActionsListener. The
 * flag containsLinkOrPhone is set by either path and read at the end of bind, so the styling call
 * must come before that check.
 */
package io.pritafen.chat.viewholder

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pritafen.R
import com.dravera.core.model.Message
import com.dravera.core.util.TimeUtils

import io.pritafen.chat.listener.MessageActionsListener
import io.pritafen.chat.view.NumberClickableSpan
import io.pritafen.manager.AnalyticsManager
import io.pritafen.util.ViewUtils

class IncomingMessageViewHolder(
    val view: View,
    private val messageActionsListener: MessageActionsListener
) : RecyclerView.ViewHolder(view) {
    /**
     * Set to true by bind when URL spans exist and by getSpannedText when it adds a phone span.
     * bind reads it to decide whether the TextView needs LinkMovementMethod.
     */
    private var containsLinkOrPhone = false

    companion object {
        /**
         * Measured in dp and converted to pixels with the screen density inside bind.
         */
        const val MESSAGE_MAX_WIDTH = 300
        const val ANIM_DUR_FADE_IN_FEEDBACK = 1000L
        const val ANIM_START_DELAY_FADEOUT_FEEDBACK = 500L
    }

    fun bind(message: Message) {
        val context = view.context

        // The emoji-only case uses its own dimension; both sizes are applied in raw pixels, since
        // getDimension already returns pixels.
        val messageTextView = view.findViewById<TextView>(R.id.message_text_view).apply {
            if (message.isOnlyEmoji) {
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.chat_message_all_emoji_text_size)
                )
            } else {
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.chat_message_text_size)
                )
            }

            val displayMetrics = resources.displayMetrics
            // At density 2.0 this gives 300 * 2.0 = 600 px; when feedback buttons are shown below,
            // it shrinks to (0.65 * 600).toInt() = 390 px.
            maxWidth = (MESSAGE_MAX_WIDTH * displayMetrics.density).toInt()
        }

        val messageFeedbackLikeCheckBox = view.findViewById<CheckBox>(R.id.message_feedback_like)
        val messageFeedbackDislikeCheckBox = view.findViewById<CheckBox>(R.id.message_feedback_dislike)

        // set feedback if include it
        if (message.messageFeedback == null) {
            messageFeedbackLikeCheckBox.visibility = View.GONE
            messageFeedbackDislikeCheckBox.visibility = View.GONE
        } else {
            // adjust message max width to account for feedback buttons
            messageTextView.maxWidth = (0.65 * messageTextView.maxWidth).toInt()
            ViewUtils.fadeInView(messageFeedbackLikeCheckBox, ANIM_DUR_FADE_IN_FEEDBACK)
            ViewUtils.fadeInView(messageFeedbackDislikeCheckBox, ANIM_DUR_FADE_IN_FEEDBACK)
            // Called on every bind that shows the buttons, not only the first time a message is
            // shown.
            messageActionsListener.notifyUserFirstTimeFeedbackDisplayed()

            messageFeedbackLikeCheckBox.setOnClickListener {
                // Reads messageFeedback again at click time, so nothing is sent if it has become
                // null since binding.
                message.messageFeedback?.let { messageFeedback ->
                    messageTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    messageFeedback.feedback = "heart"
                    messageActionsListener.feedbackClicked(messageFeedback)
                    ViewUtils.fadeOutView(messageFeedbackLikeCheckBox, ANIM_DUR_FADE_IN_FEEDBACK, ANIM_START_DELAY_FADEOUT_FEEDBACK)
                    ViewUtils.fadeOutView(messageFeedbackDislikeCheckBox, ANIM_DUR_FADE_IN_FEEDBACK, ANIM_START_DELAY_FADEOUT_FEEDBACK)
                }
            }

            messageFeedbackDislikeCheckBox.setOnClickListener {
                message.messageFeedback?.let { messageFeedback ->
                    messageTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    // Both handlers differ only in the feedback value they store before notifying
                    // the listener and fading out both checkboxes.
                    messageFeedback.feedback = "thumbs-down"
                    messageActionsListener.feedbackClicked(messageFeedback)
                    ViewUtils.fadeOutView(messageFeedbackLikeCheckBox, ANIM_DUR_FADE_IN_FEEDBACK, ANIM_START_DELAY_FADEOUT_FEEDBACK)
                    ViewUtils.fadeOutView(messageFeedbackDislikeCheckBox, ANIM_DUR_FADE_IN_FEEDBACK, ANIM_START_DELAY_FADEOUT_FEEDBACK)
                }
            }
        }

        // long press logs the event and opens the message actions
        messageTextView.setOnLongClickListener {
            AnalyticsManager.getInstance(context).logEvent("chat_long_press")
            messageActionsListener.messageLongClicked(message)
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }

        // The plain text is assigned first so that messageTextView.urls reports any URL spans the
        // TextView created for it.
        messageTextView.text = message.text
        var spannableText: SpannableStringBuilder =
            if (messageTextView.urls.isNotEmpty()) {
                containsLinkOrPhone = true
                // URL spans and phone/bold styling are exclusive: a message with any link gets no
                // asterisk bolding or phone spans.
                getUrlSpannedText(SpannableStringBuilder(messageTextView.text), messageActionsListener)
            } else {
                getSpannedText(message.text, messageActionsListener, context)
            }

        messageTextView.text = spannableText
        // The description combines the creation time, formatted as hours and minutes with AM/PM,
        // and the styled text.
        messageTextView.contentDescription = context.getString(R.string.woebots_message, TimeUtils.getDate(message.createdAt, "h:mm a"), spannableText)
        if (containsLinkOrPhone) {
            // ClickableSpans receive taps only when this movement method is installed.
            messageTextView.movementMethod = LinkMovementMethod.getInstance()
        }

    }

    /* turns words in between asterisks (astrix for surrounding, space before closing astrix)
    into bold, makes phone numbers clickable */
    private fun getSpannedText(
            text: String,
            messageActionsListener: MessageActionsListener,
            context: Context
    ): SpannableStringBuilder {
        // split text into tokens
        val tokens = text.split(" ").toTypedArray()
        // Tokens are split on single spaces and rejoined with one space each, so runs of spaces
        // survive as empty tokens.
        val resultSS = SpannableStringBuilder()
        // Carries across tokens: a token opening with an asterisk turns it on, and later plain
        // tokens stay bold until a token with a closing asterisk turns it off.
        var inBold = false
        // for each token decide how to style it
        for (token in tokens) {
            var newToken = token
            val len = token.length
            val starKeyIndexStart = token.startsWith('*')
            val starKeyIndexEnd = token.endsWith('*')
            var setSpanBool = false
            var endIndex = 0

            // some special cases: starts and ends with astrix OR astrix at beginning of word
            if (len > 2 && starKeyIndexStart && starKeyIndexEnd) {
                // For example, "*hello*" becomes "hello", bolded in full.
                newToken = token.substring(1, len - 1)
                setSpanBool = true
                inBold = false
            } else if (len > 2 && !starKeyIndexStart && token.substring(1, len).contains("*")) {
                // For example, "ab*cd" becomes "abcd" with endIndex 2, so only "ab" is bolded;
                // "word*" becomes "word", bolded in full.
                val starIndex = token.lastIndexOf('*')
                val firstHalfStr = token.substring(0, starIndex)
                val secondHalfStr = token.substring(starIndex + 1, len)
                newToken = firstHalfStr + secondHalfStr
                endIndex = starIndex
                setSpanBool = true
                inBold = false
            } else if (len > 3 && starKeyIndexStart && token.substring(1, len).contains("*")) {
                // For example, "*bold*," becomes "bold," with endIndex 5, reduced to 4 below, so
                // the comma stays unbolded.
                val starIndex = token.lastIndexOf('*')
                val firstHalfStr = token.substring(1, starIndex)
                val secondHalfStr = token.substring(starIndex + 1, len)
                newToken = firstHalfStr + secondHalfStr
                endIndex = starIndex
                setSpanBool = true
                inBold = false
            } else if (len > 1 && starKeyIndexStart && !starKeyIndexEnd) {
                // An opening asterisk with no closing one bolds this token and turns on inBold for
                // the next ones.
                newToken = newToken.substring(1, len)
                setSpanBool = true
                inBold = true
            } else if (len > 1 && !starKeyIndexStart && starKeyIndexEnd) {
                newToken = newToken.substring(0, len - 1)
                setSpanBool = true
                inBold = false
            } else if (inBold) {
                // in bold
                setSpanBool = true
            } else {
                inBold = false
                setSpanBool = false
            }

            // style bolded words
            val spannableToken = SpannableString(newToken)
            if (setSpanBool) {
                // endIndex is non-zero only for the two cases with a trailing star in the middle;
                // the leading-star case drops one more index because its first character was
                // removed.
                if (endIndex > 0) {
                    if (starKeyIndexStart) {
                        endIndex--
                    }
                } else {
                    // With no split point, the whole token is bolded.
                    endIndex = spannableToken.length
                }
                spannableToken.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // make phone number clickable
            if (!newToken.contains("%")) {
                var isPhoneNumber = false
                // Below Android Q the static PhoneNumberUtils check is used; from Q on, the
                // TelephonyManager instance check is used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    isPhoneNumber = PhoneNumberUtils.isEmergencyNumber(newToken)
                } else {
                    val tm = context.getSystemService("phone")
                    if (tm != null && tm is TelephonyManager) {
                        try {
                            // If this throws IllegalStateException, the token is treated as not a
                            // phone number and is left unlinked.
                            isPhoneNumber = tm.isEmergencyNumber(newToken)
                        } catch (e: IllegalStateException) {
                            isPhoneNumber = false
                        }
                    }
                }
                // crisis line numbers are made clickable as well
                if (isPhoneNumber || newToken == "1-800-273-TALK" || newToken == "1-800-799-SAFE" ||
                    newToken == "08081640191") {
                    // The flag is raised here as well, so bind installs LinkMovementMethod for
                    // phone spans too.
                    containsLinkOrPhone = true
                    val spanPhoneNumber = NumberClickableSpan(messageActionsListener)
                    spannableToken.setSpan(
                            spanPhoneNumber,
                            0,
                            spannableToken.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            // append the token (the spannable) to the spannable string builder
            resultSS.append(spannableToken)
            // Every token gets a trailing space, including the last one; the trim below removes it
            // along with any edge spaces.
            resultSS.append(' ')
        }
        // Trimming a SpannableStringBuilder yields a sub-sequence of the same type, which keeps
        // the spans and makes the cast succeed.
        return resultSS.trim() as SpannableStringBuilder
    }

    // makes links clickable
    private fun getUrlSpannedText(
            spannableText: SpannableStringBuilder,
            messageActionsListener: MessageActionsListener
    ): SpannableStringBuilder {
        // Collects the URL spans the TextView produced, over the full text.
        val spans = spannableText.getSpans(0, spannableText.length, URLSpan::class.java)
        for (span in spans) {
            val start = spannableText.getSpanStart(span)
            val end = spannableText.getSpanEnd(span)
            spannableText.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(view: View) {
                            // The original URLSpan is left in place; this span covers the same
                            // range and hands the span's URL to the listener.
                            messageActionsListener.messageUrlClicked(span.url)
                        }
                    },
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableText
    }
}

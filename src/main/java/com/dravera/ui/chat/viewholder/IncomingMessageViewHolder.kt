/*
 * Renders an incoming chat bubble: it sizes the text, shows or hides the like and dislike feedback
 * checkboxes, and turns the message text into styled, clickable content. In bind, getSpannedText
 * first strips asterisk markers into bold spans and records phone numbers in customPhoneNumbers by
 * character offset. Linkify then adds web links, and modifyUrlSpans swaps those links and the
 * recorded numbers for spans that report clicks to MessageActionsListener. customPhoneNumbers is
 * shared state between those two methods, so it must be filled before modifyUrlSpans runs and
 * cleared afterwards.
 */
package com.dravera.ui.chat.viewholder

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.TypedValue
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.CheckBox
import android.widget.TextView

import androidx.core.text.util.LinkifyCompat
import androidx.recyclerview.widget.RecyclerView

import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.model.Message
import com.dravera.core.util.TimeUtils
import com.dravera.ui.R
import com.dravera.ui.chat.listener.MessageActionsListener
import com.dravera.ui.chat.view.NumberClickableSpan
import com.dravera.ui.util.ViewUtils
import com.dravera.ui.util.emergencyPhoneNumbers
import com.dravera.ui.util.isPotentialPhoneNumber
import com.dravera.ui.util.isValidPhoneNumber
import com.dravera.ui.util.smsPhoneNumbers
import com.dravera.ui.util.trimNonDigitPrefix
import com.dravera.ui.util.trimNonDigitSuffixes

/**
 * Holds no per-message state between binds except customPhoneNumbers, which bind empties once the
 * spans are applied; all views are looked up again on each bind.
 */
class IncomingMessageViewHolder(
    val view: View,
    private val messageActionsListener: MessageActionsListener
) :
    RecyclerView.ViewHolder(view) {

    /**
     * Maps the start offset of a detected phone number in the built text to the number string that
     * gets linked; insertion order follows text order because getSpannedText walks the words left
     * to right.
     */
    private val customPhoneNumbers: LinkedHashMap<Int, String> = LinkedHashMap()

    /**
     * Must be called on every recycle, because it sets or resets the text size, max width,
     * feedback visibility and listeners that an earlier message may have left behind.
     */
    fun bind(message: Message) {

        val context = view.context
        val messageTextView = view.findViewById<TextView>(R.id.message_text_view)

        // Emoji-only messages use a separate, larger dimension; either branch always sets a size,
        // so a recycled view never keeps the previous one.
        if (message.isOnlyEmoji) {
            messageTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.chat_message_all_emoji_text_size)
            )
        } else {
            messageTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.chat_message_text_size)
            )
        }

        // MESSAGE_MAX_WIDTH is in dp; at density 2.0 this gives 600 px.
        messageTextView.maxWidth =
            (MESSAGE_MAX_WIDTH * view.context.resources.displayMetrics.density).toInt()

        val feedbackLikeCheckBox = view.findViewById<CheckBox>(R.id.message_feedback_like)
        val feedbackDislikeCheckBox = view.findViewById<CheckBox>(R.id.message_feedback_dislike)

        if (message.messageFeedback != null) {
            // Narrows the bubble to make room for the two checkboxes, e.g. 600 px becomes 390 px.
            messageTextView.maxWidth = (messageTextView.maxWidth * 0.65).toInt()

            ViewUtils.fadeInView(feedbackLikeCheckBox, ANIM_DUR_FADE_IN_FEEDBACK)
            ViewUtils.fadeInView(feedbackDislikeCheckBox, ANIM_DUR_FADE_IN_FEEDBACK)
            // Called on every bind that shows feedback, not only the first.
            messageActionsListener.notifyUserFirstTimeFeedbackDisplayed()

            feedbackLikeCheckBox.setOnClickListener {
                // Reads message.messageFeedback at click time rather than at bind time, so a null
                // value then makes the click do nothing.
                val messageFeedback = message.messageFeedback
                messageFeedback?.let { messageFeedback ->
                    messageTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    // The feedback string is written into the shared feedback object before the
                    // listener receives it.
                    messageFeedback.feedback = "heart"
                    messageActionsListener.feedbackClicked(messageFeedback)

                    ViewUtils.fadeOutView(
                        feedbackLikeCheckBox,
                        ANIM_DUR_FADE_IN_FEEDBACK,
                        ANIM_START_DELAY_FADEOUT_FEEDBACK
                    )
                    ViewUtils.fadeOutView(
                        feedbackDislikeCheckBox,
                        ANIM_DUR_FADE_IN_FEEDBACK,
                        ANIM_START_DELAY_FADEOUT_FEEDBACK
                    )
                }
            }

            // Mirrors the like handler, differing only in the feedback string.
            feedbackDislikeCheckBox.setOnClickListener {
                val messageFeedback = message.messageFeedback
                messageFeedback?.let { messageFeedback ->
                    messageTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                    messageFeedback.feedback = "thumbs-down"
                    messageActionsListener.feedbackClicked(messageFeedback)

                    ViewUtils.fadeOutView(
                        feedbackLikeCheckBox,
                        ANIM_DUR_FADE_IN_FEEDBACK,
                        ANIM_START_DELAY_FADEOUT_FEEDBACK
                    )
                    ViewUtils.fadeOutView(
                        feedbackDislikeCheckBox,
                        ANIM_DUR_FADE_IN_FEEDBACK,
                        ANIM_START_DELAY_FADEOUT_FEEDBACK
                    )
                }
            }
        } else {
            // Without feedback both checkboxes are hidden outright with no animation, which also
            // clears any shown by a previous message.
            feedbackLikeCheckBox.visibility = View.GONE
            feedbackDislikeCheckBox.visibility = View.GONE
        }

        messageTextView.setOnLongClickListener {
            val analyticsManager: AnalyticsManager = AnalyticsManager.getInstance(context)
            analyticsManager.logEvent("chat_long_press")

            messageActionsListener.messageLongClicked(message)
            // Returning true consumes the long press, so no click follows it.
            true
        }

        val messageText = message.text

        // Bold markers are removed here before Linkify runs, so link offsets and the recorded
        // phone offsets both refer to the final text.
        val spannable = getSpannedText(messageText, context)
        LinkifyCompat.addLinks(spannable, Linkify.WEB_URLS)
        modifyUrlSpans(spannable)
        // Cleared only after modifyUrlSpans has read it; clearing earlier would drop every phone
        // number span.
        customPhoneNumbers.clear()

        messageTextView.text = spannable

        //set contentDescription
        messageTextView.contentDescription =
            view.context.getString(
                R.string.woebots_message,
                TimeUtils.getDate(message.createdAt, "h:mm a"),
                message.contentDescription ?: spannable
            )

        // The movement method is needed for span clicks to register and is set only when the text
        // carries URLSpans.
        if (messageTextView.urls.isNotEmpty()) {
            messageTextView.movementMethod = LinkMovementMethod
                .getInstance()
        }
    }

    /**
     * Builds the spannable message text: words marked with "*" are bolded (with the asterisks
     * stripped), and substrings that pass a loose requirement on phone numbers (i.e. they are
     * valid phone numbers, emergency phone numbers, SMS numbers, etc.) are added to
     * customPhoneNumbers.
     */
    private fun getSpannedText(messageText: String, context: Context): SpannableStringBuilder {

        // Prefixing newlines with a space makes each line break start its own word, e.g.
        // "hi\nthere" splits into "hi" and "\nthere", keeping the break in the text.
        val words = messageText.replace("\n", " \n").split(" ")
        val spannable = SpannableStringBuilder()
        // bold opened by a leading "*" carries over to the following words until closed
        var continueBold = false

        // Each word is appended followed by one space, so the result always ends in a trailing
        // space.
        for (word in words) {
            var finalWord = word
            var isBold = false
            var boldIndex = 0
            // Length of the raw word, asterisks included; the phone check below relies on it.
            val wordLength = finalWord.length

            var skipBoldDetection = false

            var emergencyPhoneDetected = false

            // word wrapped in asterisks: strip them and bold the whole word
            if (finalWord.length > 2 && finalWord.startsWith('*') && finalWord.endsWith('*')) {
                // "*bold*" becomes "bold", and the skipBoldDetection branch later bolds all of it.
                finalWord = finalWord.substring(1, finalWord.length - 1)
                continueBold = false
                skipBoldDetection = true
            }

            // word not starting with an asterisk but containing one later, e.g. "bold*,"
            if (finalWord.length > 2 && !finalWord.startsWith('*') && !skipBoldDetection) {
                // Handles a closing marker inside a word, e.g. "bold*," where the lastIndexOf('*')
                // gives 4 and the word becomes "bold,".
                val substring = finalWord.substring(1, finalWord.length)
                if (substring.contains('*')) {
                    isBold = true
                    // The index is taken from the raw word; in this branch no leading asterisk was
                    // stripped, so it matches finalWord.
                    boldIndex = word.lastIndexOf('*')
                    val preBoldText = finalWord.substring(0, boldIndex)
                    val postBoldText = finalWord.substring(boldIndex + 1, finalWord.length)
                    finalWord = preBoldText + postBoldText
                    continueBold = false
                    skipBoldDetection = true
                }
            }

            // Handles a word wrapped in markers with trailing text, e.g. "*bold*," where boldIndex
            // 5 yields "bold," from the pieces "bold" and ",".
            if (finalWord.length > 3 && finalWord.startsWith('*') && !skipBoldDetection) {
                val substring = finalWord.substring(1, finalWord.length)
                if (substring.contains('*')) {
                    isBold = true
                    boldIndex = word.lastIndexOf('*')
                    val preBoldText = finalWord.substring(1, boldIndex)
                    val postBoldText = finalWord.substring(boldIndex + 1, finalWord.length)
                    finalWord = preBoldText + postBoldText
                    continueBold = false
                    skipBoldDetection = true
                }
            }

            // A leading marker without a closing one opens a bold run, e.g. "*very" becomes "very"
            // and later words stay bold until a closing marker is found.
            if (finalWord.length > 1 && word.startsWith('*')
                && !word.endsWith('*') && !skipBoldDetection
            ) {
                finalWord = finalWord.substring(1, finalWord.length)
                isBold = true
                continueBold = true
            } else if (finalWord.length > 1 && !word.startsWith('*')
                && word.endsWith('*') && !skipBoldDetection
            ) {
                // Reached only for short words such as "a*", since longer ones ending in an
                // asterisk are caught by the branch above.
                finalWord = finalWord.substring(0, finalWord.length - 1)
                isBold = true
                continueBold = false
            } else if (skipBoldDetection) {
                isBold = true
            } else if (continueBold) {
                isBold = true
            }

            //apply bold
            val spanFinalWord = SpannableString(finalWord)
            if (isBold) {
                // When the marker was inside the word, bold ends at the marker; with a leading
                // asterisk stripped it shifts left by one, e.g. "*bold*," gives 5 then 4, bolding
                // "bold" but not ",". Otherwise the whole word is bold.
                var endIndex = boldIndex
                if (endIndex > 0) {
                    if (word.startsWith('*')) {
                        endIndex--
                    }
                } else {
                    endIndex = spanFinalWord.length
                }
                spanFinalWord.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // Words containing "%" or with three or fewer raw characters are never checked for
            // phone numbers.
            if (!finalWord.contains("%") && wordLength > 2
                && isPotentialPhoneNumber(finalWord)
            ) {
                val trimmedWord = finalWord.trimNonDigitPrefix()
                val trimmedSuffixWord = trimmedWord.trimNonDigitSuffixes()

                // Despite the name, this holds the trimmed number string to link when only the
                // trimmed form is an emergency number, and null otherwise; the emergency result
                // itself goes into emergencyPhoneDetected.
                val isEmergencyNumber =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        (context.getSystemService(Context.TELEPHONY_SERVICE)
                                as? TelephonyManager)?.let { telephonyManager ->
                            try {
                                // An exact match of the whole word takes precedence, linking the
                                // untrimmed word through the null path below.
                                when {
                                    telephonyManager.isEmergencyNumber(finalWord) -> {
                                        emergencyPhoneDetected = true
                                        null
                                    }
                                    telephonyManager.isEmergencyNumber(trimmedSuffixWord) -> {
                                        emergencyPhoneDetected = true
                                        trimmedSuffixWord.takeIf { finalWord.isNotEmpty() }
                                    }
                                    else -> null
                                }
                                // isEmergencyNumber() can throw an IllegalStateException
                            } catch (e: IllegalStateException) {
                                // A thrown check counts as not emergency, leaving only the plain
                                // validity and list checks.
                                emergencyPhoneDetected = false
                                null
                            }
                        }
                    } else {
                        // Below API Q the static PhoneNumberUtils check is used, with the same
                        // branch results as above.
                        when {
                            PhoneNumberUtils.isEmergencyNumber(finalWord) -> {
                                emergencyPhoneDetected = true
                                null
                            }
                            PhoneNumberUtils.isEmergencyNumber(trimmedSuffixWord)
                            -> {
                                emergencyPhoneDetected = true
                                trimmedSuffixWord.takeIf { finalWord.isNotEmpty() }
                            }
                            else -> null
                        }
                    }

                // The whole word is linked when it is valid on its own, detected as emergency, or
                // found in the emergency or SMS lists.
                if (((isEmergencyNumber == null)
                            && finalWord.isValidPhoneNumber())
                    || emergencyPhoneDetected
                    || emergencyPhoneNumbers.contains(finalWord)
                    || smsPhoneNumbers.contains(finalWord)
                ) {
                    if (isEmergencyNumber != null) {
                        // The key is the builder length before this word plus the characters
                        // trimmed from its front, e.g. builder length 12, finalWord length 9,
                        // trimmedWord length 8 gives 13.
                        customPhoneNumbers[spannable.length + (finalWord.length - trimmedWord.length)] =
                            isEmergencyNumber
                    } else {
                        // The builder length is exactly where this word will start, because it is
                        // appended right after this check.
                        customPhoneNumbers[spannable.length] = finalWord
                    }
                } else if (trimmedSuffixWord.isValidPhoneNumber()) {
                    // Fallback that links only the digits part when the full word fails but its
                    // trimmed form is valid.
                    val wordStartingIndex = spannable.length + (finalWord.length - trimmedWord.length)
                    customPhoneNumbers[wordStartingIndex] = trimmedSuffixWord
                }
            }

            spannable.append(spanFinalWord)
            spannable.append(' ')
        }

        return spannable
    }

    /**
     * Replaces web URLSpans with spans whose clicks go to messageActionsListener, then lays phone
     * number spans over the offsets recorded in customPhoneNumbers.
     */
    private fun modifyUrlSpans(message: SpannableStringBuilder) {
        // ensures we strip Linkify URLSpans, so we can override their click behavior
        // replace them with URLSpans that use the MessageActionsListener callback

        // first take all URLSpans (that are not tel: urls)
        val spans = message.getSpans(0, message.length, URLSpan::class.java)

        // URLs beginning with "tel:" are left untouched.
        spans.forEach { urlSpan ->
            if (!urlSpan.url.startsWith("tel:")) {
                val start = message.getSpanStart(urlSpan)
                val end = message.getSpanEnd(urlSpan)

                // strip original URLSpan
                message.removeSpan(urlSpan)

                // apply custom URLSpan that overrides onClick and sends off to MessageActionsListener
                message.setSpan(object : URLSpan(urlSpan.url) {
                    // Overrides the default URLSpan click so the URL is passed to the listener
                    // instead.
                    override fun onClick(widget: View) {
                        messageActionsListener.messageUrlClicked(urlSpan.url)
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        // apply NumberClickableSpans for the detected phone numbers
        customPhoneNumbers.forEach { (start, phoneNumber) ->
            val spansToRemove = message.getSpans(start, start + phoneNumber.length, URLSpan::class.java)
            // getSpans returns any URLSpan overlapping the number's range, so a web link touching
            // the number is dropped and the number span takes the click.
            spansToRemove.forEach { urlSpan ->
                message.removeSpan(
                    urlSpan
                )
            }
            // The range covers the stored string's length from its recorded start, e.g. start 13
            // with a 7-character number spans 13 to 20.
            message.setSpan(
                NumberClickableSpan(
                    messageActionsListener,
                    "tel:" + phoneNumber
                ), start, start + phoneNumber.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    companion object {
        /**
         * In dp; bind multiplies it by display density.
         */
        const val MESSAGE_MAX_WIDTH: Int = 300
        /**
         * Used for both the fade-in and the fade-out duration.
         */
        const val ANIM_DUR_FADE_IN_FEEDBACK = 1000L // duration fade feedback in and out
        const val ANIM_START_DELAY_FADEOUT_FEEDBACK = 500L // wait to fade out feedback after clicked
    }
}

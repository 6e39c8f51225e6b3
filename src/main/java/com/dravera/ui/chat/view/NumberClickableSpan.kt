package com.dravera.ui.chat.view

import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.dravera.core.manager.AnalyticsManager
import com.dravera.ui.chat.listener.MessageActionsListener

/**
 * Span that reports the clicked phone number to the message actions listener.
 *
 */
class NumberClickableSpan(private val messageActionsListener: MessageActionsListener,
                                   url: String) : URLSpan(url) {
    override fun onClick(widget: View) {
        getPhoneNumber(widget, this)?.let {
            messageActionsListener.customPhoneNumberClicked(it.toString())
        }
    }

    /**
     * Returns the text from this span's start up to the next space, without commas, or null when
     * that is blank or reading fails.
     */
    private fun getPhoneNumber(view: View, span: ClickableSpan): CharSequence? {
        var phoneNumber: CharSequence? = ""
        try {
            val widget = view as TextView
            val buffer = widget.text
            val sBuffer = buffer as Spanned
            val start = sBuffer.getSpanStart(span)

            // The number runs from the span start up to the next space or the end of the text;
            // commas are dropped
            val end = sBuffer.indexOf(' ', start, true).takeIf { it >= 0 } ?: sBuffer.length
            phoneNumber = sBuffer.subSequence(start, end).toString()
                    .replace(",", "")
        } catch (exception: Exception) {
            // If reading the text fails, the crash is logged and null is returned.
            AnalyticsManager.getInstance(view.getContext()).logCrash(exception)
        }
        return if (phoneNumber.isNullOrBlank()) null else phoneNumber
    }

}

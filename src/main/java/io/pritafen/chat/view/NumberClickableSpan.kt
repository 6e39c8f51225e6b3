package io.pritafen.chat.view

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.pritafen.chat.listener.MessageActionsListener

internal class NumberClickableSpan(private val messageActionsListener: MessageActionsListener) : ClickableSpan() {

    override fun onClick(widget: View) {
        getPhoneNumber(widget, this)?.let { messageActionsListener.phoneNumberClicked(it) }
    }

    private fun getPhoneNumber(view: View, span: ClickableSpan): CharSequence? {
        var number: CharSequence = ""
        try {
            val t = view as TextView
            val s = t.text as Spanned
            val start = s.getSpanStart(span)
            // The number runs from the span start to the next space. With no later space, it
            // runs to the end of the text.
            val end = s.indexOf(' ', start, ignoreCase = true).let { if (it < 0) s.length else it }
            number = s.subSequence(start, end)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // Blank text is dropped, so the listener never gets an empty number.
        return if (number.isBlank()) {
            null
        } else number
    }
}

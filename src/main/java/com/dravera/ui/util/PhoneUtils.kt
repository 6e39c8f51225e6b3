package com.dravera.ui.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dravera.core.manager.AnalyticsManager
import java.util.regex.Pattern

val emergencyPhoneNumbers = listOf(
    "1-800-273-TALK",
    "1-800-799-SAFE",
    "08081640191",
    "03332125132",
    "999",
    "988",
    "116123"
)

val smsPhoneNumbers = listOf(
    "800-944-4773",
    "971-420-0294",
    "741741",
    "22522",
    "678678",
    "233733"
)

/**
 * Only an exact string match in smsPhoneNumbers opens messaging. Every other number, including
 * null, opens the dialer without placing the call. Failures such as no handling app are logged
 * instead of thrown.
 */
fun handleCustomPhoneNumber(context: Context, number: String?) {
    try {
        val intent: Intent
        if (smsPhoneNumbers.contains(number)) {
            intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("sms:$number")
        } else {
            intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$number")
        }
        context.startActivity(intent)
    } catch (e: Exception) {
        AnalyticsManager.getInstance(context).logCrash(e)
    }
}

/**
 * Returns true if string looks like valid phone number
 */
fun String.isValidPhoneNumber(): Boolean {
    val validLength = 3
    if (length < validLength) {
        // small strings are never phone numbers
        return false
    }
    // Matches an optional +country code of 1-3 digits, then 3-3-4 digits with optional separators,
    // then an optional " x" extension, e.g. "+1 (555) 123-4567 x89".
    val pattern = Pattern
        .compile("^\\s*(?:\\+?(\\d{1,3}))?[-. (]*(\\d{3})[-. )]*(\\d{3})[-. ]*(\\d{4})(?: *x(\\d+))?\\s*\$")
    return pattern.matcher(this).matches()
}

/**
 * Returns true if new string includes at least one substring of at least 3 digits
 * which indicates potential phone numbers
 */
fun isPotentialPhoneNumber(text: String): Boolean {
    // Any run of three or more digits anywhere matches. Without DOTALL, '.' skips line breaks, so
    // text that contains one never matches.
    val pattern: Pattern = Pattern.compile(".*\\d{3,}+.*")
    return pattern.matcher(text).matches()
}

/**
 * Returns new string without first char if it's not a digit.
 * Small strings, max 1-length, are also reduced to empty string.
 */
fun String.trimNonDigitPrefix(): String {
    // Removes at most one leading char, so "(+1" becomes "+1".
    return if (length < 2) {
        ""
    } else if (!Character.isDigit(first())) {
        val build = StringBuilder(this)
        build.deleteCharAt(0)
        build.toString()
    } else this
}

/**
 * Drops every trailing non-digit, e.g. "555)." becomes "555". Strings shorter than 2, even "5",
 * and strings with no digits give "".
 */
fun String.trimNonDigitSuffixes(): String {
    if (length < 2) {
        return ""
    }
    if (Character.isDigit(last())) {
        return this
    }

    for (i in lastIndex downTo 0) {
        if (Character.isDigit(this[i])) {
            return this.substring(0, i + 1)
        }
    }

    return ""
}

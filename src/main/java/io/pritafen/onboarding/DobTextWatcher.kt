/*
 * Masks digits typed into a date-of-birth field as MM/DD/YYYY. Each onTextChanged finds the
 * character position that changed, updates the month, day and year segments, and rewrites the
 * field through the listener with separators and zero padding added. The segments, with unfilled
 * placeholder letters at the end, are also sent as a partly coloured preview through setDateText.
 * Each part is checked as it arrives. The next button is enabled only once the fourth year digit
 * gives a date that TimeUtils.isValidDateOfBirth accepts.
 */
package io.pritafen.onboarding

import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.pritafen.R
import com.dravera.core.util.TimeUtils

class DobTextWatcher internal constructor(private val context: Context, private val listener: DobTextWatcherListener) : TextWatcher {
    /**
     * Displayed segments: typed digits followed by placeholder letters, e.g. monthText "1M" after
     * a single 1.
     */
    private var monthText = "MM"
    private var dayText = "DD"
    private var yearText = "YYYY"
    private val separator = "/"
    /**
     * Parsed values; 0 means the segment is incomplete or was rejected.
     */
    private var dobMonth = 0
    private var dobDay = 0
    private var dobYear = 0
    /**
     * Number of trailing characters of the preview left uncoloured; for "01/2D/YYYY" it is 6, so
     * only "01/2" is coloured.
     */
    private var endIndex = 0

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        try {
            // Typing at index p gives start p and before 0; deleting the character at p gives
            // start p and before 1. So dif is the index being filled, or one less than the index
            // being erased, and each case below handles both.
            val dif = start - before
            // Empty or null text, or any text containing ".", resets the mask.
            if (s != null && s.length > 0 && !s.contains(".")) {
                when (dif) {
                    -1 -> when {
                        // If the first character is erased and a separator ends up in front, the
                        // field is cleared.
                        s.length > 1 && (s[0].toString() == separator || s[1].toString() == separator) -> listener.setEditText("", 0)
                    }
                    0 -> {
                        if (before != 0) {
                            dayText = "DD"
                            yearText = "YYYY"
                            listener.setEditText(s.subSequence(0, 1).toString(), 1)
                        }
                        monthText = s.subSequence(0, 1).toString() + "M"
                        val intMonth = s.subSequence(0, 1).toString().toInt()
                        // A first month digit of 2 to 9 cannot start a two-digit month, so 5
                        // becomes "05/" with the cursor at 3. A 0 or 1 waits for a second digit,
                        // leaving "M/DD/YYYY" (9 characters) uncoloured.
                        if (intMonth > 1) {
                            endIndex = 7
                            monthText = "0$intMonth"
                            listener.setEditText(monthText + separator, 3)
                            dobMonth = monthText.toInt()
                        } else {
                            dobMonth = 0
                            endIndex = 9
                        }
                    }
                    1 -> {
                        monthText = s.subSequence(0, 2).toString()
                        // "13" to "99" flag the date invalid but are still shown and followed by a
                        // separator.
                        if (monthText.toInt() > 12) {
                            dobMonth = 0
                            listener.isValidDob(false)
                        } else {
                            dobMonth = monthText.toInt()
                        }
                        if (before == 0) {
                            listener.setEditText(monthText + separator, 3)
                            endIndex = 7
                        } else {
                            // before != 0 here means the separator at index 2 was deleted, so the
                            // text drops back to the first month digit.
                            monthText = s.subSequence(0, 1).toString() + "M"
                            dayText = "DD"
                            yearText = "YYYY"
                            endIndex = 9
                            listener.setEditText(s.subSequence(0, 1).toString(), 1)
                            listener.isValidDob(true)
                            listener.setNextButton(false)
                        }
                    }
                    2 -> {
                        dayText = "DD"
                        yearText = "YYYY"
                        dobDay = 0
                        endIndex = 7
                        // Filling index 2 or erasing the first day digit leaves "MM/" with the
                        // cursor after the separator.
                        listener.setEditText(monthText + separator, 3)
                    }
                    3 -> {
                        val intDay = s[3].toString().toInt()
                        // A first day digit of 4 to 9 can only be a single-digit day, so 7 becomes
                        // "07/". Digits 0 to 3 wait for a second digit.
                        if (intDay in 4..9) {
                            endIndex = 4
                            dayText = "0$intDay"
                            listener.setEditText(monthText + separator + dayText + separator, 6)
                            dobDay = dayText.toInt()
                        } else {
                            dobDay = 0
                            endIndex = 6
                            dayText = s.subSequence(3, 4).toString() + "D"
                            yearText = "YYYY"
                            listener.setEditText(monthText + separator + s.subSequence(3, 4).toString(), 4)
                        }
                    }
                    4 -> {
                        // No year has been parsed at this stage, so the day is checked against
                        // year 2000.
                        val year = when {
                            dobYear == 0 -> 2000
                            else -> dobYear
                        }
                        // A second day digit was typed; the day is checked, then "MM/DD/" is
                        // written with the cursor at 6.
                        if (before == 0) {
                            dayText = s.subSequence(3, 5).toString()
                            dobDay = dayText.toInt()
                            val day = dayText.toInt()
                            if (TimeUtils.isValidDateOfBirth(dobMonth, day, year)) {
                                dobDay = day
                            } else {
                                dobDay = 0
                                listener.isValidDob(false)
                            }
                            endIndex = 4
                            listener.setEditText(monthText + separator + dayText + separator, 6)
                        } else {
                            // The day separator was erased, so only the first day digit is kept.
                            dayText = s.subSequence(3, 4).toString() + "D"
                            endIndex = 6
                            listener.isValidDob(true)
                            listener.setNextButton(false)
                            listener.setEditText(monthText + separator + s.subSequence(3, 4).toString(), 4)
                        }
                    }
                    5 -> {
                        yearText = "YYYY"
                        endIndex = 4
                        dobYear = 0
                        // Only a deletion rewrites the text, restoring "MM/DD/" without any year
                        // digits.
                        if (before != 0) {
                            listener.setEditText(monthText + separator + dayText + separator, 6)
                        }
                    }
                    6 -> {
                        if (before != 0) listener.setEditText(monthText + separator + dayText + separator + s.subSequence(6, 7).toString(), 7)
                        dobYear = 0
                        yearText = s.subSequence(6, 7).toString() + "YYY"
                        val y = s[6].toString().toInt()
                        // The first year digit must be 1 or 2.
                        if (y > 2 || y < 1) listener.isValidDob(false) else if (before != 0) {
                            listener.isValidDob(true)
                            listener.setNextButton(false)
                        }
                        endIndex = 3
                    }
                    7 -> {
                        if (before != 0) listener.setEditText(monthText + separator + dayText + separator + s.subSequence(6, 8).toString(), 8)
                        dobYear = 0
                        yearText = s.subSequence(6, 8).toString() + "YY"
                        val mil = s.subSequence(6, 8).toString().toInt()
                        // The first two year digits must be 19 or 20, e.g. "18" is flagged
                        // invalid.
                        if (mil in 19..20) {
                            if (before != 0) {
                                listener.isValidDob(true)
                                listener.setNextButton(false)
                            }
                        } else listener.isValidDob(false)
                        endIndex = 2
                    }
                    8 -> {
                        if (before != 0) listener.setEditText(monthText + separator + dayText + separator + s.subSequence(6, 9).toString(), 9)
                        dobYear = 0
                        yearText = s.subSequence(6, 9).toString() + "Y"
                        endIndex = 1
                        val mil = s.subSequence(6, 9).toString().toInt()
                        // The first three year digits must not exceed 202, so "203" is flagged
                        // invalid.
                        if (mil > 202) listener.isValidDob(false) else if (before != 0) {
                            listener.isValidDob(true)
                            listener.setNextButton(false)
                        }
                    }
                    9 -> {
                        // All four year digits are present; only this case sets dobYear and can
                        // enable the next button.
                        yearText = s.subSequence(6, s.length).toString()
                        endIndex = 0
                        dobYear = yearText.toInt()

                        val isDoBEligible =  TimeUtils.isValidDateOfBirth(dobMonth, dobDay, dobYear)
                        listener.isValidDob(isDoBEligible)
                        listener.setNextButton(isDoBEligible)
                    }
                }
                // Every handled position ends by sending the rebuilt preview, placeholders
                // included.
                listener.setDateText(getSpannableString(monthText + separator + dayText + separator + yearText, endIndex))
            } else {
                dobMonth = 0
                dobDay = 0
                dobYear = 0
                monthText = "MM"
                dayText = "DD"
                yearText = "YYYY"
                val text = monthText + separator + dayText + separator + yearText
                endIndex = text.length
                listener.setDateText(getSpannableString(text, endIndex))
                listener.setNextButton(false)
                listener.isValidDob(true)
            }
        } catch (e: NumberFormatException) {
            // A non-digit where a number is parsed, such as a separator at a digit index, resets
            // the mask the same way as empty input.
            dobMonth = 0
            dobDay = 0
            dobYear = 0
            monthText = "MM"
            dayText = "DD"
            yearText = "YYYY"
            val text = monthText + separator + dayText + separator + yearText
            endIndex = text.length
            listener.setDateText(getSpannableString(text, endIndex))
            listener.setNextButton(false)
            listener.isValidDob(true)
        }
    }

    // Colours the entered part; the last `index` characters keep the placeholder colour.
    private fun getSpannableString(text: String, index: Int): SpannableString {
        val spannableString = SpannableString(text)
        // With a full placeholder, index equals the text length, so the coloured range is empty.
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_text_primary)), 0, spannableString.length - index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannableString
    }

    override fun afterTextChanged(s: Editable?) {}
}

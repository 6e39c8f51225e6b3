/*
 * Formats epoch milliseconds with one of the listed patterns and checks whether a month, day and
 * year form a real, not-future date from 1900 on.
 */
package com.dravera.core.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.joda.time.IllegalFieldValueException
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat

object TimeUtils {
    const val SDF_FORMAT_1 = "LL/d/yy"
    const val SDF_FORMAT_2 = "yyyy-MM-dd'T'HH:mm:ssZ"
    const val SDF_FORMAT_3 = "EEE, MMM d yyyy"
    const val SDF_FORMAT_4 = "h:mm a"
    const val SDF_FORMAT_5 = "MMMM yyyy"
    const val SDF_FORMAT_6 = "EEEE, MMMM d, yyyy"

    /**
     * Uses the default locale and, through Calendar.getInstance, the default time zone, so the
     * same millis can print as a different day on another device; with SDF_FORMAT_4 and an English
     * UTC setting, 0 prints as 12:00 AM.
     */
    fun getDate(milliSeconds: Long, dateFormat: String): String =
        SimpleDateFormat(
            dateFormat,
            Locale.getDefault()
        ).format(Calendar.getInstance().apply {
            this.timeInMillis = milliSeconds
        }.time)

    /**
     * An impossible date such as month 2, day 30 makes Joda throw IllegalFieldValueException,
     * which is caught as false; a valid date parses to midnight, so today is not after now and
     * counts as valid.
     */
    fun isValidDateOfBirth(
        dobMonth: Int,
        dobDay: Int,
        dobYear: Int
    ): Boolean =
        try {
            (!LocalDateTime
                .parse(
                    "$dobYear-$dobMonth-$dobDay",
                    DateTimeFormat.forPattern("yyyy-MM-dd")
                )
                .isAfter(LocalDateTime.now()) &&
                    dobYear >= 1900)
        } catch (e: IllegalFieldValueException) {
            false
        }
}

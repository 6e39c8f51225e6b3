package io.pritafen.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.joda.time.IllegalFieldValueException
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat

object TimeUtils {
    const val SDF_FORMAT_1 = "LL/d/yy"
    /**
     * The Z pattern prints the offset without a colon, e.g. +0100.
     */
    const val SDF_FORMAT_2 = "yyyy-MM-dd'T'HH:mm:ssZ"
    const val SDF_FORMAT_3 = "EEE, MMM d yyyy"
    const val SDF_FORMAT_4 = "h:mm a"
    const val SDF_FORMAT_5 = "MMMM yyyy"
    const val SDF_FORMAT_6 = "EEEE, MMMM d, yyyy"

    /**
     * A new SimpleDateFormat is built on each call because SimpleDateFormat is not thread-safe and
     * must not be shared.
     */
    fun getDate(milliSeconds: Long, dateFormat: String): String {
        // Create a DateFormatter object for displaying date in specified format.
        val formatter = SimpleDateFormat(dateFormat, Locale.getDefault())

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        val calendar = Calendar.getInstance()
        // The result uses the device's default timezone and locale, so the same instant can format
        // differently on different devices.
        calendar.timeInMillis = milliSeconds
        return formatter.format(calendar.time)
    }

    fun isValidDateOfBirth(dobMonth: Int, dobDay: Int, dobYear: Int): Boolean {
        // Month and day are not zero-padded, e.g. 1990-3-7.
        val dob = "$dobYear-$dobMonth-$dobDay"
        val formatter = DateTimeFormat.forPattern("yyyy-MM-dd")
        return try {
            // The parsed value is midnight of that day, so today's date passes. Future dates and
            // years before 1900 fail.
            !LocalDateTime.parse(dob, formatter).isAfter(LocalDateTime.now()) && dobYear >= 1900
        } catch (e: IllegalFieldValueException) {
            false
        }
    }
}

/*
 * Inserts date and time label entries into a chat message list wherever two messages are more than
 * 20 minutes apart, and builds those labels relative to today. addMessagesWithTimestamps changes a
 * whole list in place. getTimestampMessage checks one incoming message against the list's last
 * entry. Both use hasTimeLimitExceeded for the gap and getFormattedTimestamp for the label text. A
 * new date format is created on each call, in the device's default locale.
 */
package io.pritafen.util

import android.content.Context
import com.pritafen.R
import com.dravera.core.model.Message
import com.dravera.core.model.TimestampMessage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.joda.time.Days
import org.joda.time.LocalDate
import org.joda.time.Weeks
import org.joda.time.Years

object TimestampUtils {

    //20 mins
    private const val NEW_TIMESTAMP_LIMIT_MS = 20 * 60 * 1000

    /**
     * Add Timestamp date for messages
     */
    fun addMessagesWithTimestamps(messages: List<Message>, context: Context) {
        // An empty list is left unchanged.
        if (messages.isNullOrEmpty()) return
        // Insertion goes through the iterator, so the list passed in must really be mutable.
        val listIterator = messages.listIterator() as MutableListIterator<Message>
        // Starting from 0 means the first message always gets a label, unless its createdAt is
        // within 20 minutes of epoch zero.
        var start = 0L
        while (listIterator.hasNext()) {
            val it = listIterator.next()
            if (hasTimeLimitExceeded(start, it.createdAt)) {
                // previous() moves the cursor back before the current message, add() inserts the
                // label there, and next() passes the same message again. The loop then goes on
                // with the message that follows.
                listIterator.previous()
                val time = getFormattedTimestamp(it.createdAt, context)
                listIterator.add(TimestampMessage(it.createdAt, time))
                listIterator.next()
            }
            start = it.createdAt
        }
    }

    /**
     * Get Timestamp date for incoming message
     */
    fun getTimestampMessage(messages: List<Message>, newMessage: Message, context: Context): TimestampMessage? {
        // The first message of an empty list always gets a label.
        return if(messages.isNullOrEmpty()) {
            val time = getFormattedTimestamp(newMessage.createdAt, context)
            TimestampMessage(newMessage.createdAt, time)
        } else {
            // The last entry may itself be a label, which carries the same createdAt as the
            // message after it.
            val timestampMessage = if (hasTimeLimitExceeded(messages.last().createdAt, newMessage.createdAt)) {
                val time = getFormattedTimestamp(newMessage.createdAt, context)
                TimestampMessage(newMessage.createdAt, time)
            } else null
            timestampMessage
        }
    }

    fun getFormattedTimestamp(msgTimestamp: Long, context: Context): String {
        val currentDate = LocalDate.now()
        val messageTimestamp = LocalDate.fromDateFields(Date(msgTimestamp))
        // Joda counts whole periods between the two local dates. A message 8 days old counts as 1
        // week and gets the weekday-and-date format. One from 3 days ago gets the weekday only,
        // and one from yesterday or today gets the matching word plus the time.
        val diffInDays: Int = Days.daysBetween(messageTimestamp, currentDate).days
        val diffInYear: Int = Years.yearsBetween(messageTimestamp, currentDate).years
        val diffInWeek: Int = Weeks.weeksBetween(messageTimestamp, currentDate).weeks
        return when {
            diffInYear >= 1 -> {
                getSdfFormat1().format(msgTimestamp)
            }
            diffInWeek >= 1 -> {
                getSdfFormat2().format(msgTimestamp)
            }
            else -> {
                when (diffInDays) {
                    0 -> {
                        context.resources.getString(R.string.today_string_timestamp) + getSdfFormat3().format(msgTimestamp)
                    }
                    1 -> {
                        context.resources.getString(R.string.yesterday_string_timestamp) + getSdfFormat4().format(msgTimestamp)
                    }
                    else -> {
                        getSdfFormat5().format(msgTimestamp)
                    }
                }
            }
        }
    }

    // Check that post-message timestamps are necessary
    fun hasTimeLimitExceeded(previousMessageTime: Long, currMessageTime: Long): Boolean {
        // For example, a gap of exactly 1,200,000 ms gives false and 1,200,001 ms gives true.
        val difference = currMessageTime - previousMessageTime
        return difference > NEW_TIMESTAMP_LIMIT_MS
    }

    /**
     * SimpleDateFormat used for Timestamp date.
     */
    private fun getSdfFormat1(): SimpleDateFormat {
        // This is the only format that includes the year; it is used for messages a year old or
        // more.
        return SimpleDateFormat("EEE, LLLL d, yyyy \u2022 hh:mm a", Locale.getDefault())
    }

    private fun getSdfFormat2(): SimpleDateFormat {
        return SimpleDateFormat("EEE, LLLL d \u2022 hh:mm a", Locale.getDefault())
    }

    private fun getSdfFormat3(): SimpleDateFormat {
        return SimpleDateFormat(" \u2022 hh:mm a", Locale.getDefault())
    }

    private fun getSdfFormat4(): SimpleDateFormat {
        return SimpleDateFormat(" \u2022 hh:mm a", Locale.getDefault())
    }

    private fun getSdfFormat5(): SimpleDateFormat {
        return SimpleDateFormat("EEE \u2022 hh:mm a", Locale.getDefault())
    }
}

package com.dravera.ui.util

import android.content.Context
import com.dravera.core.model.Message
import com.dravera.core.model.TimestampMessage
import com.dravera.ui.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.joda.time.Days
import org.joda.time.LocalDate
import org.joda.time.Weeks
import org.joda.time.Years

object TimestampUtils {
    private fun getDateWithYearFormat(): SimpleDateFormat {
        return SimpleDateFormat("EEE, LLLL d, yyyy • hh:mm a", Locale.getDefault())
    }

    private fun getDateFormat(): SimpleDateFormat {
        return SimpleDateFormat("EEE, LLLL d • hh:mm a", Locale.getDefault())
    }

    /**
     * The today and yesterday formats both give only " • time", which is appended after the
     * localized today or yesterday label.
     */
    private fun getTodayTimeFormat(): SimpleDateFormat {
        return SimpleDateFormat(" • hh:mm a", Locale.getDefault())
    }

    private fun getYesterdayTimeFormat(): SimpleDateFormat {
        return SimpleDateFormat(" • hh:mm a", Locale.getDefault())
    }

    private fun getWeekdayFormat(): SimpleDateFormat {
        return SimpleDateFormat("EEE • hh:mm a", Locale.getDefault())
    }

    /**
     * Equals 1,200,000 ms. Only a gap strictly longer than this starts a new timestamp.
     */
    const val NEW_TIMESTAMP_LIMIT_MS: Int = 20 * 60 * 1000 //20 min

    fun addMessagesWithTimestamps(messages: List<Message>, context: Context) {
        var prevMsgTimestamp: Long = 0
        if (messages.isEmpty()) {
            return
        }

        // The list is changed in place, so at runtime it must be a mutable list or add() fails.
        // The messages are expected in time order.
        val listIterator = messages.listIterator() as MutableListIterator<Message>
        while (listIterator.hasNext()) {
            val messageTimestamp = listIterator.next().createdAt
            // prevMsgTimestamp starts at 0, so the first message always gets a timestamp before
            // it.
            if (hasTimeLimitExceeded(prevMsgTimestamp, messageTimestamp)) {
                // previous() steps back before the message so the timestamp is inserted ahead of
                // it. next() then passes the message again so the loop resumes after it.
                listIterator.previous()
                listIterator.add(
                    TimestampMessage(
                        messageTimestamp,
                        getFormattedTimestamp(messageTimestamp, context)
                    )
                )
                listIterator.next()
            }
            prevMsgTimestamp = messageTimestamp
        }
    }

    fun getTimestampMessage(messages: List<Message>, newMessage: Message, context: Context): TimestampMessage? {
        if (messages.isEmpty()) {
            return TimestampMessage(newMessage.createdAt, getFormattedTimestamp(newMessage.createdAt, context))
        }
        // Only the last element is compared, and it may itself be a timestamp entry. Null means no
        // new timestamp is needed.
        val lastMessage = messages.last()
        val prevMsgTimestamp = lastMessage.createdAt
        if (hasTimeLimitExceeded(prevMsgTimestamp, newMessage.createdAt)) {
            return TimestampMessage(newMessage.createdAt, getFormattedTimestamp(newMessage.createdAt, context))
        }
        return null
    }


    /**
     * @param msgTimestamp date message timestamp in milliseconds
     * @return Display formatted date: today and yesterday get the localized day label with the time,
     * within a week - day of week and time, a week or older - day, month and time,
     * a year or older - full date with year and time
     */
    private fun getFormattedTimestamp(msgTimestamp: Long, context: Context): String {
        // Checks run from the widest range down. For example, 10 days ago gives weeks = 1 and
        // the date format, while 3 days ago gives the weekday.
        val date: LocalDate = LocalDate.now()
        // Counts calendar days in the default time zone, so "yesterday" means the previous date,
        // not 24 hours. Future times give a negative count and fall to the weekday format.
        val daysAgo: Int = Days.daysBetween(LocalDate.fromDateFields(Date(msgTimestamp)), date).days
        val years = Years.yearsBetween(LocalDate.fromDateFields(Date(msgTimestamp)), date).years
        val weeks = Weeks.weeksBetween(LocalDate.fromDateFields(Date(msgTimestamp)), date).weeks

        if (years >= 1) {
            return getDateWithYearFormat().format(msgTimestamp)
        } else if (weeks >= 1) {
            return getDateFormat().format(msgTimestamp)
        } else {
            return when (daysAgo) {
                1 -> context.resources.getString(R.string.yesterday_string_timestamp) + getYesterdayTimeFormat().format(msgTimestamp)
                0 -> context.resources.getString(R.string.today_string_timestamp) + getTodayTimeFormat().format(msgTimestamp)
                else -> getWeekdayFormat().format(msgTimestamp)
            }
        }
    }

    private fun hasTimeLimitExceeded(previousMessageTime: Long, currMessageTime: Long): Boolean {
        val timeDiff = currMessageTime - previousMessageTime
        return timeDiff > NEW_TIMESTAMP_LIMIT_MS
    }
}

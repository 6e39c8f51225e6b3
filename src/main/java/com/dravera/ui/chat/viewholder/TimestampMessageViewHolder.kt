/*
 * Shows a timestamp row whose label is the message text itself; bind looks up the text view again
 * on each call.
 */
package com.dravera.ui.chat.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dravera.core.model.Message
import com.dravera.ui.R

/**
 * [RecyclerView.ViewHolder] for a chat timestamp message.
 */
class TimestampMessageViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    fun bind(message: Message) {
        view.findViewById<TextView>(R.id.timestamp_text_view).text = message.text
    }
}

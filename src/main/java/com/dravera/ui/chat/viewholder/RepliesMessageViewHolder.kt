/*
 * Shows a message's reply options in a centered, wrapping flexbox row. The adapter gets an
 * AnimatedReplyViewTouchListener that reports to the chat input listener.
 */
package com.dravera.ui.chat.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.dravera.core.model.RepliesMessage
import com.dravera.ui.R
import com.dravera.ui.chat.adapter.RepliesAdapter
import com.dravera.ui.chat.anim.AnimatedReplyViewTouchListener
import com.dravera.ui.chat.listener.ChatInputListener

/**
 * [RecyclerView.ViewHolder] for a message containing replies.
 */
class RepliesMessageViewHolder(
    val view: View, private val chatInputListener: ChatInputListener
) : RecyclerView.ViewHolder(view) {

    fun bind(message: RepliesMessage) {
        val context = view.context
        val recyclerView = view.findViewById<RecyclerView>(R.id.replies_recycler_view)
        // Hide the selected text view, also for a recycled view
        val selectedTextView = view.findViewById<TextView>(R.id.selected_text_view)
        selectedTextView.visibility = View.GONE
        // A new layout manager and adapter are made on every bind, so nothing from an earlier
        // message carries over.
        val layoutManager = FlexboxLayoutManager(context)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.justifyContent = JustifyContent.CENTER
        recyclerView.layoutManager = layoutManager
        // One touch listener is made per bind and handed to the adapter together with the message.
        recyclerView.adapter = RepliesAdapter(
            message,
            AnimatedReplyViewTouchListener(
                message,
                chatInputListener
            )
        )
    }
}

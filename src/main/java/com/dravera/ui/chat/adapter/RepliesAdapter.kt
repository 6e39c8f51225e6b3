/*
 * Shows the replies of one RepliesMessage as tappable text rows, one row per Reply in stored
 * order. Each bound row gets the reply title as its text, an accessibility label giving its place
 * in the list, and a click handler that passes the tapped TextView and its Reply to the
 * ReplyViewTouchListener.
 */
package com.dravera.ui.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravera.core.model.RepliesMessage
import com.dravera.core.model.Reply
import com.dravera.ui.R
import com.dravera.ui.chat.anim.ReplyViewTouchListener
import com.dravera.ui.util.ViewUtils

class RepliesAdapter(
    private val repliesMessage: RepliesMessage,
    private val replyViewTouchListener: ReplyViewTouchListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return repliesMessage.replies.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.reply_item, parent, false)
        return ReplyViewHolder(view, replyViewTouchListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ReplyViewHolder.
        val replyViewHolder = holder as ReplyViewHolder
        replyViewHolder.bind(repliesMessage.replies[position], position, repliesMessage.replies.size)
    }

    class ReplyViewHolder(val view: View, private val replyViewTouchListener: ReplyViewTouchListener) :
        RecyclerView.ViewHolder(view) {

        private val textView: TextView = view.findViewById(R.id.text_view)

        fun bind(reply: Reply, position: Int, repliesCount: Int) {
            val context = view.context
            textView.text = reply.title
            // The position is made 1-based for the label, so the first of three replies passes 1
            // and 3; when the reply has no contentDescription, the visible title is used instead.
            textView.contentDescription = context.getString(
                R.string.reply_label,
                position + 1,
                repliesCount,
                reply.contentDescription ?: textView.text
            )

            val buttonTitle = context.getString(R.string.button)
            val buttonDescription = context.getString(R.string.reply_to_pritafen)
            ViewUtils.setAccessibilityDelegate(textView, buttonTitle, buttonDescription)

            // Set again on every bind so a recycled row reports the reply now bound to it, not the
            // one it showed before.
            textView.setOnClickListener {
                replyViewTouchListener.didTouchReplyView(it as TextView, reply)
            }
        }

    }
}

/*
 * Shows each Reply of a RepliesMessage as a tappable text row and passes taps to
 * replyViewTouchListener. replyViewTouchListener must be set before the RecyclerView creates
 * holders, because onCreateViewHolder asserts it is non-null. Each holder keeps the listener it
 * was given at creation, so changing it later only affects holders created afterwards. There is a
 * single view type, and bind also sets an accessibility label that gives the row's position.
 */
package io.pritafen.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pritafen.R
import com.pritafen.databinding.ReplyItemBinding
import com.dravera.core.model.RepliesMessage
import com.dravera.core.model.Reply
import io.pritafen.chat.anim.ReplyViewTouchListener
import io.pritafen.util.ViewUtils

class RepliesAdapter(
        val context: Context,
        private val repliesMessage: RepliesMessage) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var replyViewTouchListener : ReplyViewTouchListener? = null

    override fun getItemCount(): Int {
        return repliesMessage.replies.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):  RecyclerView.ViewHolder {
        val binding = ReplyItemBinding.inflate(LayoutInflater.from(parent.context))
        // Throws if no listener has been set yet.
        return ReplyViewHolder(binding , replyViewTouchListener!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ReplyViewHolder).bind(repliesMessage.replies[position], position, repliesMessage.replies.size)
    }

    class ReplyViewHolder(val binding: ReplyItemBinding,
                          private val replyViewTouchListener: ReplyViewTouchListener) : RecyclerView.ViewHolder(binding.root) {

        fun bind(reply: Reply, position: Int, total: Int) {
            val context = binding.textView.context
            binding.textView.text = reply.title
            // The position is shifted to count from one. The first of three replies passes 1, 3
            // and its title to the label format.
            binding.textView.contentDescription = context.getString(R.string.reply_label,
                position + 1, total, binding.textView.text)

            ViewUtils.setAccessibilityDelegate(binding.textView,
                    context.getString(R.string.button),
                    context.getString(R.string.reply_to_pritafen))

            // The listener is set again on every bind so that a recycled row reports the reply it
            // now shows.
            binding.textView.setOnClickListener { view ->
                replyViewTouchListener.didTouchReplyView(view as TextView, reply)
            }

            binding.executePendingBindings()
        }
    }
}

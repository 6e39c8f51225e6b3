/*
 * Renders the pitch conversation as one chat bubble per string. The list is the fragment's own
 * mutable list, shared by reference, so the fragment appends a message and calls
 * notifyItemInserted to show it. skipAnimation is fixed at construction: false plays the
 * typing-to-bubble animation whenever a row is bound, true only draws the bubble background.
 */
package io.pritafen.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.pritafen.R
import com.dravera.ui.util.ViewUtils

class OnboardingConversationAdapter(
        private val conversationList: List<String>,
        private val skipAnimation: Boolean
) : RecyclerView.Adapter<OnboardingConversationAdapter.OnboardingConversationViewHolder>() {

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): OnboardingConversationViewHolder {
        val view = LayoutInflater
            .from(viewGroup.context)
            .inflate(R.layout.recycler_view_holder_onboarding_conversation, viewGroup, false)
        return OnboardingConversationViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: OnboardingConversationViewHolder, position: Int) {
        // A row bound again, for example after scrolling, replays the animation when skipAnimation
        // is false, since bind runs it on every call.
        viewHolder.bind(conversationList[position])
    }

    override fun getItemCount(): Int {
        return conversationList.size
    }

    inner class OnboardingConversationViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        private val stepTextView: TextView = view.findViewById(R.id.conversation_text_view)

        fun bind(text: String) {
            stepTextView.text = text
            if (!skipAnimation) {
                val typingIndicator = view.findViewById<LottieAnimationView>(R.id.onboarding_typing_indicator)
                val typingLayout = view.findViewById<ViewGroup>(R.id.onboarding_typing_layout)
                ViewUtils.setScaleAnimation(stepTextView, typingIndicator, typingLayout)
            } else {
                stepTextView.setBackgroundResource(R.drawable.ob_bubble_bg)
            }
        }
    }
}

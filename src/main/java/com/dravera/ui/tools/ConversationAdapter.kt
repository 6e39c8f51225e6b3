/*
 * Shows a fixed list of strings as conversation bubbles in a RecyclerView, one row per string,
 * inflated from the conversation holder layout. Each holder's bind sets the text and then,
 * depending on the skipAnimation flag given to the adapter's constructor, either applies the
 * bubble background at once or passes the text view, a Lottie typing indicator and its layout to
 * ViewUtils.setScaleAnimation.
 */
package com.dravera.ui.tools

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.dravera.ui.R
import com.dravera.ui.util.ViewUtils

class ConversationAdapter

(
    private val conversationList : List<String>,
    private val skipAnimation:Boolean
) : RecyclerView.Adapter<ConversationAdapter.OnboardingConversationViewHolder>(){

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): OnboardingConversationViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.recycler_view_holder_conversation,
                viewGroup, false)
        return OnboardingConversationViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: OnboardingConversationViewHolder, position: Int) {
        // The position indexes the constructor's list directly, so it stays within getItemCount,
        // which reports that same list's size.
        viewHolder.bind(conversationList[position])
    }

    override fun getItemCount(): Int {
        return conversationList.size
    }

    // Declared inner so bind can read the adapter's skipAnimation field, which applies to every
    // row alike.
    inner class OnboardingConversationViewHolder(val view: View): RecyclerView.ViewHolder(view){
        private val stepTextView = view.findViewById(R.id.conversation_text_view) as TextView

        fun bind(text:String){
            stepTextView.text = text
            // On this branch the typing indicator views are never looked up; only the background
            // changes.
            if (skipAnimation)
                stepTextView.setBackgroundResource(R.drawable.ob_bubble_bg)
            else {
                val lottieAnimationView =
                        view.findViewById(R.id.onboarding_typing_indicator) as LottieAnimationView
                val typingLayout =
                        view.findViewById(R.id.onboarding_typing_layout) as ViewGroup
                           ViewUtils.setScaleAnimation(stepTextView,lottieAnimationView, typingLayout)
            }
        }
    }
}

/*
 * Renders a multi-select feedback message as checkbox rows plus a send button, and locks the rows
 * once feedback is sent. Each bind rebuilds the rows from the message's select items. Checkbox
 * listeners fill a shared selectedValues list. The send button's click handler reads that list to
 * mark items selected, restyle every row as disabled and report the choice through the listener.
 * Rows are found again by tags made from CHECKBOX_PREFIX_TAG or TEXTVIEW_PREFIX_TAG plus the item
 * payload. If any item is already selected, the rows are drawn read-only and no selection
 * listeners are attached.
 */
package com.dravera.ui.chat.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dravera.core.model.Message
import com.dravera.core.model.Reply
import com.dravera.ui.R
import com.dravera.ui.chat.listener.FeedbackMessageListener

/**
 * [RecyclerView.ViewHolder] for a feedback message.
 */
class MultiSelectFeedbackMessageViewHolder(
    val view: View, private val feedbackMessageListener: FeedbackMessageListener
) : RecyclerView.ViewHolder(view) {

    fun bind(message: Message) {
        // Both lists belong to this bind call and are captured by the listeners below, so a rebind
        // starts with an empty selection.
        val selectedValues = ArrayList<String>()
        val presentedValues = ArrayList<String>()
        val feedbackLayout = view.findViewById<ViewGroup>(R.id.multi_select_feedback_layout)
        // Clears rows left by an earlier bind of this recycled holder; every row is inflated fresh
        // below, so no old listeners carry over.
        feedbackLayout.removeAllViews()
        val acceptReplies = message.select?.replies
        // Only the first reply is used: it supplies the button title and the payload sent with the
        // feedback. With no replies the button has no title and a click reports nothing.
        val acceptReply: Reply? = if (!acceptReplies.isNullOrEmpty()) acceptReplies[0] else null
        val sendFeedbackButton = view.findViewById<Button>(R.id.send_feedback_button)
        sendFeedbackButton.text = acceptReply?.title
        // Starts disabled; the checkbox listener enables it once at least one value is checked.
        sendFeedbackButton.isEnabled = false
        sendFeedbackButton.setOnClickListener {
            // With no select data the click returns at once, and the button stays enabled.
            val select = message.select ?: return@setOnClickListener
            sendFeedbackButton.isEnabled = false
            // Walks every row added by this bind, not just the checked ones, so unchecked rows are
            // also locked and greyed.
            presentedValues.forEach { value ->
                val selected = selectedValues.contains(value)
                val checkBox =
                    feedbackLayout.findViewWithTag<View>("$CHECKBOX_PREFIX_TAG$value")
                checkBox.isEnabled = false
                if (selected) {
                    // Writes the choice back into the message model, so a later bind of the same
                    // message takes the read-only branch below.
                    select.items.find {
                        it.payload == value
                    }?.selected = true
                    checkBox.background = ContextCompat.getDrawable(
                        view.context,
                        R.drawable.multi_select_feedback_item_checked_disabled_background
                    )
                } else {
                    checkBox.background =
                        ContextCompat.getDrawable(
                            view.context,
                            R.drawable.multi_select_feedback_item_unchecked_disabled_background
                        )
                }
                feedbackLayout.findViewWithTag<View>("$TEXTVIEW_PREFIX_TAG$value")
                    .apply {
                        // The label stays enabled only for chosen items and loses its toggle
                        // handler.
                        isEnabled = selected
                        setOnClickListener(null)
                    }
            }
            // selectedValues keeps the order in which boxes were checked.
            acceptReply?.let {
                feedbackMessageListener.onFeedbackSent(
                    select = select,
                    selectedItems = selectedValues,
                    payload = it.payload,
                    pritafenMessageId = message.pritafenMessageId
                )
            }
        }

        val select = message.select
        val selectItems = select?.items
        if (!selectItems.isNullOrEmpty()) {
            // One selected item means feedback was already given; for example, one of three items
            // selected makes all three rows read-only.
            val selectedItem = selectItems.find { it.selected == true }
            selectItems.forEach { selectItem ->
                val multiSelectItem = LayoutInflater.from(view.context)
                    .inflate(R.layout.multi_select_feedback_item, null)
                val textView = multiSelectItem.findViewById<TextView>(R.id.feedback_item_text_view)
                textView.text = selectItem.text
                val checkBox =
                    multiSelectItem.findViewById<CheckBox>(R.id.feedback_item_check_box)
                checkBox.tag = "$CHECKBOX_PREFIX_TAG${selectItem.payload}"
                textView.tag = "$TEXTVIEW_PREFIX_TAG${selectItem.payload}"
                if (selectedItem != null) {
                    checkBox.isEnabled = false
                    sendFeedbackButton.isEnabled = false
                    if (selectItem.selected == true) {
                        checkBox.isChecked = true
                        checkBox.background = ContextCompat.getDrawable(
                            view.context,
                            R.drawable.multi_select_feedback_item_checked_disabled_background
                        )
                    } else {
                        textView.isEnabled = false
                        checkBox.background = ContextCompat.getDrawable(
                            view.context,
                            R.drawable.multi_select_feedback_item_unchecked_disabled_background
                        )
                    }
                } else {
                    // Example: checking A and then B gives [A, B] and enables the button;
                    // unchecking both empties the list and disables it again.
                    checkBox.setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) {
                            selectedValues.add(selectItem.payload)
                        } else {
                            selectedValues.remove(selectItem.payload)
                        }
                        sendFeedbackButton.isEnabled = selectedValues.isNotEmpty()
                    }
                    // Tapping the label toggles the box, which then runs the listener above.
                    textView.setOnClickListener {
                        checkBox.isChecked = !checkBox.isChecked
                    }
                }
                feedbackLayout.addView(multiSelectItem)
                // Records the payload so the send handler can find this row by its tags.
                presentedValues.add(selectItem.payload)
            }
        }
    }
}

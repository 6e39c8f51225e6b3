/*
 * Lists the user's notification options in a RecyclerView, one card per NotificationOption, and
 * passes a tapped card's title and payload to the callback supplied by the caller.
 */
package com.dravera.ui.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.dravera.core.model.NotificationOption
import com.dravera.ui.R

internal class NotificationsSettingsAdapter(private val optionsList: List<NotificationOption>,
                                            private val clickAction: (String, String) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_holder_update_notification, parent, false)
        return NotificationOptionViewHolder(view)
    }

    override fun getItemCount(): Int {
        return optionsList.size
    }

    /**
     * The cast holds because onCreateViewHolder only creates NotificationOptionViewHolder. Binding
     * reads optionsList by position, so the list must keep the size the adapter reported.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as NotificationOptionViewHolder).bind(position)
    }

    inner class NotificationOptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val optionLayout: CardView = view.findViewById(R.id.notification_option_layout)
        private val optionText: TextView = view.findViewById(R.id.notification_option_text)

        fun bind(position: Int) {
            val option = optionsList[position]
            optionText.text = option.title
            // The listener is replaced on every bind, so a recycled holder reports the option now
            // bound to it, not the one it showed before.
            optionLayout.setOnClickListener {
                this@NotificationsSettingsAdapter.clickAction(option.title, option.payload)
            }
        }
    }
}

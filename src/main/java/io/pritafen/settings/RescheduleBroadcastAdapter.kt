/*
 * Shows a list of Broadcast check-in options as cards and passes a tapped option's payload to a
 * caller-supplied listener. Each holder records the freshly inflated row's card and text colours
 * when it is created. onBindViewHolder paints a row with the secondary colour and white text when
 * its broadcast is current, or restores those recorded colours otherwise, which recycled rows
 * need. The list is kept as given, and its size is the item count.
 */
package io.pritafen.settings

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.pritafen.R
import com.dravera.core.model.Broadcast

/**
 * The listener receives only the payload string of the tapped broadcast, not the Broadcast itself.
 */
class RescheduleBroadcastAdapter internal constructor(
    private val broadcastList: List<Broadcast>,
    private val listener: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.recycler_view_holder_broadcast, viewGroup, false)
        return BroadcastViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only ever creates BroadcastViewHolder
        // instances.
        val holder = viewHolder as BroadcastViewHolder
        val view = holder.view
        val context = view.context
        val broadcast = broadcastList[position]
        val timeTextView = view.findViewById<TextView>(R.id.broadcast_time_text_view)
        val periodTextView = view.findViewById<TextView>(R.id.broadcast_period_text_view)
        val periodImageView = view.findViewById<ImageView>(R.id.broadcast_image_view)
        val broadcastCard = view.findViewById<CardView>(R.id.broadcast_card_view)
        val selectableLayout = view.findViewById<ViewGroup>(R.id.broadcast_selectable_layout)
        periodImageView.setImageDrawable(
            AppCompatResources.getDrawable(
                context,
                broadcast.broadcastImage
            )
        )
        periodTextView.text = broadcast.period
        val timeTo = broadcastList[position].timeTo
        // A null or blank end time shows only timeFrom; otherwise both times are placed into the
        // checkin_period format string, start time first.
        if (timeTo == null || timeTo.isBlank()) {
            timeTextView.text = broadcast.timeFrom
        } else {
            val timeText = String.format(
                context.resources.getString(R.string.checkin_period), broadcast.timeFrom,
                broadcast.timeTo
            )
            timeTextView.text = timeText
        }
        if (broadcast.currentBroadcast) {
            broadcastCard.setCardBackgroundColor(context.resources
                    .getColor(R.color.color_secondary, null))
            periodTextView.setTextColor(Color.WHITE)
            timeTextView.setTextColor(Color.WHITE)
        } else {
            // A recycled holder may have been painted white-on-secondary for a current broadcast
            // earlier, so the saved defaults must be reapplied here or the old highlight would
            // stay.
            broadcastCard.setCardBackgroundColor(holder.defaultCardColor)
            periodTextView.setTextColor(holder.defaultPeriodColors)
            timeTextView.setTextColor(holder.defaultTimeColors)
        }
        // The listener is replaced on every bind, so a recycled row reports the position of its
        // new item, not the one it showed before.
        selectableLayout.setOnClickListener { setRescheduledCheckIn(position) }
    }

    override fun getItemCount(): Int {
        return broadcastList.size
    }

    private fun setRescheduledCheckIn(position: Int) {
        listener(broadcastList[position].payload)
    }

    inner class BroadcastViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        // Colours of the freshly inflated row, restored for rows that are not current.
        val defaultCardColor =
            view.findViewById<CardView>(R.id.broadcast_card_view).cardBackgroundColor
        /**
         * textColors is a ColorStateList, so restoring it brings back the colours for every view
         * state, not just one colour.
         */
        val defaultPeriodColors =
            view.findViewById<TextView>(R.id.broadcast_period_text_view).textColors
        val defaultTimeColors =
            view.findViewById<TextView>(R.id.broadcast_time_text_view).textColors
    }
}

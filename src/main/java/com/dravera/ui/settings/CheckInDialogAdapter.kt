/*
 * Shows a list of FormSelection choices as selectable rows, with one row marked selected and one
 * row, given by index, labelled as most common. The adapter keeps the selected index, and each
 * BroadcastViewHolder reads it while binding to pick its images, background and accessibility
 * text. A tap flows from the holder's click listener into onBroadcastSelected, which reports the
 * new index to the listener, marks the old and new rows changed, and stores the new index. The
 * rows rebound later then draw the new selection.
 */
package com.dravera.ui.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dravera.core.model.FormSelection
import com.dravera.ui.R
import com.dravera.ui.util.ImageUtils
import com.dravera.ui.util.ViewUtils

/**
 * mostCommon is a row index, not a count: with mostCommon = 1, only row 1 shows the most-common
 * label.
 */
open class CheckInDialogAdapter(
    private val selectionList: List<FormSelection>,
    private val mostCommon: Int,
    selectedPosition: Int,
    private val listener: (position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter's single record of which row is drawn as selected; bind reads it and
     * onBroadcastSelected updates it, and subclasses can reach it because it is protected.
     */
    protected var selectedPosition = selectedPosition

    inner class BroadcastViewHolder internal constructor(view: View) :
        RecyclerView.ViewHolder(view) {
        private val broadcastPeriodTextView: TextView =
            view.findViewById<View>(R.id.broadcast_period_text_view) as TextView
        private val broadcastTimeTextView: TextView =
            view.findViewById<View>(R.id.broadcast_time_text_view) as TextView
        private val broadcastMostCommonTextView: TextView =
            view.findViewById<View>(R.id.broadcast_most_common_text_view) as TextView
        private val broadcastSelectableLayout: ViewGroup =
            view.findViewById<ViewGroup>(R.id.broadcast_selectable_layout)
        private val broadcastImageView: ImageView =
            view.findViewById<ImageView>(R.id.broadcast_image_view)
        private val broadcastSelectorLayout: ViewGroup =
            view.findViewById<ViewGroup>(R.id.broadcast_selector_layout)

        init {
            // The listener is set once per holder, so it reads bindingAdapterPosition at tap time
            // rather than the position last bound, which changes as holders are reused.
            broadcastSelectableLayout.setOnClickListener { onBroadcastSelected(bindingAdapterPosition) }
        }

        fun bind(position: Int) {
            val broadcastItem = selectionList[position]
            broadcastPeriodTextView.setText(broadcastItem.text)
            broadcastTimeTextView.setText(broadcastItem.subtext)
            // Both branches set every visual and accessibility property, because a recycled holder
            // keeps whatever the previous row left on its views.
            if (selectedPosition == position) {
                broadcastImageView.setImageDrawable(
                    ContextCompat.getDrawable(
                        itemView.context,
                        ImageUtils.getCheckInImageResource(broadcastItem.image, true)
                    )
                )
                broadcastSelectorLayout.setBackground(
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.onboarding_reflect_time_selected_bg
                    )
                )
                broadcastTimeTextView.setContentDescription(
                    itemView.context.getString(
                        R.string.selected_checkin_item,
                        broadcastItem.subtext
                    )
                )
                ViewUtils.setAccessibilityDelegate(
                    broadcastSelectableLayout,
                    clickActionLabel = itemView.context.getString(R.string.select_checkin_time_current)
                )
            } else {
                broadcastImageView.setImageDrawable(
                    ContextCompat.getDrawable(
                        itemView.context,
                        ImageUtils.getCheckInImageResource(broadcastItem.image, false)
                    )
                )
                broadcastSelectorLayout.setBackground(
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.onboarding_reflect_time_unselected_bg
                    )
                )
                broadcastTimeTextView.setContentDescription(broadcastItem.subtext)
                ViewUtils.setAccessibilityDelegate(
                    broadcastSelectableLayout,
                    clickActionLabel = itemView.context.getString(R.string.select_checkin_time)
                )
            }
            // Visibility is set in both cases for the same recycling reason.
            if (position == mostCommon) {
                broadcastMostCommonTextView.setVisibility(View.VISIBLE)
            } else {
                broadcastMostCommonTextView.setVisibility(View.GONE)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(
            R.layout.view_holder_broadcast,
            viewGroup, false
        )
        return BroadcastViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as BroadcastViewHolder).bind(position)
    }

    override fun getItemCount(): Int {
        return selectionList.size
    }

    open fun onBroadcastSelected(newPosition: Int) {
        // NO_POSITION comes from a holder whose adapter position is not currently known, so such
        // taps are dropped; tapping the row that is already selected is also ignored.
        if (newPosition != RecyclerView.NO_POSITION && selectedPosition != newPosition) {
            listener(newPosition)
            // The old index is notified before selectedPosition is overwritten, since afterwards
            // it is no longer known. For example, with row 0 selected and row 2 tapped, the
            // listener gets 2 and rows 0 and 2 are marked changed. selectedPosition then becomes
            // 2, and when they rebind, row 0 draws unselected and row 2 draws selected.
            notifyItemChanged(selectedPosition)
            notifyItemChanged(newPosition)
            selectedPosition = newPosition
        }
    }
}

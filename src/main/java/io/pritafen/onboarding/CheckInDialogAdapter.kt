/*
 * Lists check-in time choices as rows with text, subtext and an image, where at most one row shows
 * as selected and one row can carry a most-common tag. A tap on a row goes from the inner view
 * holder to onBroadcastSelected. That method calls the listener with the new position, asks
 * RecyclerView to rebind the old and new rows, and then stores the new index. bind reads
 * selectedPosition and mostCommon to pick each row's image, background and accessibility text.
 */
package io.pritafen.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pritafen.R
import com.dravera.core.model.FormSelection
import com.dravera.ui.util.ImageUtils
import com.dravera.ui.util.ViewUtils

public open class CheckInDialogAdapter(
    private val selectionList: List<FormSelection>,
    private val mostCommon: Int,
    selectedPosition: Int,
    private val listener: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Protected and mutable so subclasses overriding onBroadcastSelected can read and move the
     * selection.
     */
    protected var selectedPosition: Int = selectedPosition

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater
            .from(viewGroup.context)
            .inflate(R.layout.view_holder_broadcast, viewGroup, false)

        return BroadcastViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as BroadcastViewHolder).bind(position)
    }

    override fun getItemCount(): Int {
        return selectionList.size
    }

    public open fun onBroadcastSelected(newPosition: Int) {
        // Avoid calling listener if no new selection or invalid position
        if (newPosition == -1 || selectedPosition == newPosition) return

        // The listener sees the new position before selectedPosition changes.
        listener(newPosition)
        // notifyItemChanged only schedules a rebind, so both rows are redrawn after the assignment
        // below and see the new selection.
        notifyItemChanged(selectedPosition)
        notifyItemChanged(newPosition)
        selectedPosition = newPosition
    }

    /**
     * Inner so the holder can read the adapter's list, selection and most-common index, and call
     * onBroadcastSelected.
     */
    public inner class BroadcastViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val broadcastPeriodTextView: TextView = view.findViewById(R.id.broadcast_period_text_view)
        private val broadcastTimeTextView: TextView = view.findViewById(R.id.broadcast_time_text_view)
        private val broadcastMostCommonTextView: TextView = view.findViewById(R.id.broadcast_most_common_text_view)
        private val broadcastSelectableLayout: ViewGroup = view.findViewById(R.id.broadcast_selectable_layout)
        private val broadcastImageView: ImageView = view.findViewById(R.id.broadcast_image_view)
        private val broadcastSelectorLayout: ViewGroup = view.findViewById(R.id.broadcast_selector_layout)

        init {
            // Set once per holder; it reads bindingAdapterPosition at tap time, so it stays
            // correct after the holder is rebound to another row.
            broadcastSelectableLayout.setOnClickListener {
                onBroadcastSelected(bindingAdapterPosition)
            }
        }

        public fun bind(position: Int) {
            val selection: FormSelection = selectionList[position]
            broadcastPeriodTextView.text = selection.text
            broadcastTimeTextView.text = selection.subtext

            // Both branches set the image, background, description and click label, so a recycled
            // holder keeps nothing from its previous row.
            if (selectedPosition == position) {
                // Bind selected state
                broadcastImageView.setImageDrawable(
                    ContextCompat.getDrawable(itemView.context, ImageUtils.getCheckInImageResource(selection.image, true))
                )
                broadcastSelectorLayout.background =
                    ContextCompat.getDrawable(itemView.context, R.drawable.onboarding_reflect_time_selected_bg)
                // Selected rows announce the subtext through a formatted string, while unselected
                // rows read the bare subtext.
                broadcastTimeTextView.contentDescription = itemView.context
                    .getString(R.string.selected_checkin_item, selection.subtext)
                ViewUtils.setAccessibilityDelegate(
                    broadcastSelectableLayout,
                    clickActionLabel = itemView.context.getString(R.string.select_checkin_time_current)
                )
            } else {
                // Bind non-selected state
                broadcastImageView.setImageDrawable(
                    ContextCompat.getDrawable(itemView.context, ImageUtils.getCheckInImageResource(selection.image, false))
                )
                broadcastSelectorLayout.background =
                    ContextCompat.getDrawable(itemView.context, R.drawable.onboarding_reflect_time_unselected_bg)
                broadcastTimeTextView.contentDescription = selection.subtext
                ViewUtils.setAccessibilityDelegate(
                    broadcastSelectableLayout,
                    clickActionLabel = itemView.context.getString(R.string.select_checkin_time)
                )
            }

            // Only the row equal to mostCommon shows the tag; a value outside the list shows it on
            // no row.
            if (position == mostCommon) {
                broadcastMostCommonTextView.visibility = View.VISIBLE
            } else {
                broadcastMostCommonTextView.visibility = View.GONE
            }
        }

    }

}

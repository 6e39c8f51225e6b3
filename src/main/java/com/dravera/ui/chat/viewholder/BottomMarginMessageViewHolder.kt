package com.dravera.ui.chat.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder for an item that binds no data.
 *
 */
class BottomMarginMessageViewHolder(val view: View) : RecyclerView.ViewHolder(view)

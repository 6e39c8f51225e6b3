package com.dravera.ui.chat.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * [RecyclerView.ViewHolder] for the typing indicator.
 */
class TypingIndicatorViewHolder(val view: View) : RecyclerView.ViewHolder(view)

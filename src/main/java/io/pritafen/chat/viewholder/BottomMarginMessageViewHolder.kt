/*
 * Wraps a plain view as a list row with no binding.
 */
package io.pritafen.chat.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class BottomMarginMessageViewHolder(val view: View) : RecyclerView.ViewHolder(view)

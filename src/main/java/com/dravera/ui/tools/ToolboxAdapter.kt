/*
 * Displays Tool items as tiles of icon and title, each sized from the screen width, and reports
 * taps to the listener lambda passed to the constructor. onCreateViewHolder hands that lambda to
 * every ToolboxViewHolder, and onBindViewHolder casts the generic holder back to ToolboxViewHolder
 * before binding. A locked tool shows a bundled locked icon with its progress bar hidden. Any
 * other tool loads imageUrl through Glide while the progress bar stays visible until the load
 * succeeds or fails.
 */
package com.dravera.ui.tools

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dravera.core.model.Tool
import com.dravera.ui.R

class ToolboxAdapter(
        private var toolList: List<Tool>,
        private val listener: (Tool) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return toolList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.recycler_view_holder_toolbox, parent, false)

        return ToolboxViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position indexes toolList directly, the same list whose size getItemCount reports.
        val tool = toolList[position]
        (holder as ToolboxViewHolder).bind(tool)
    }

    class ToolboxViewHolder(val view: View,
            val listener: (Tool) -> Unit): RecyclerView.ViewHolder(view) {


        fun bind(tool: Tool) {
            val context = view.context
            // Views are looked up again on each bind rather than cached in fields on the holder.
            val textView = view.findViewById(R.id.tool_text_view) as TextView
            val imageView = view.findViewById(R.id.tool_image_view) as ImageView
            // Integer division by five: a screen 1080 px wide gives 216 px, used for the icon's
            // width and height and the label's width, so the icons are square.
            val desiredWidth = context.resources.displayMetrics.widthPixels / 5
            imageView.layoutParams.width = desiredWidth
            imageView.layoutParams.height = desiredWidth
            textView.layoutParams.width = desiredWidth
            textView.text = tool.title
            val progressBar = view.findViewById(R.id.tool_progress_bar) as ProgressBar
            // Only a value of exactly true takes this branch; anything else loads the remote
            // image.
            if (tool.locked == true) {
                progressBar.visibility = View.GONE
                Glide.with(context).load(R.drawable.icon_tools_locked).into(imageView)
            }
            else {
                // Shown again here because a recycled holder may have hidden it while binding a
                // locked or already loaded tool.
                progressBar.visibility = View.VISIBLE
                Glide.with(context).load(tool.imageUrl).listener(object: RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        progressBar.visibility = View.GONE
                        // Returning false lets Glide go on to update the image view as it normally
                        // would; the listener only hides the spinner.
                        return false
                    }
                    override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        progressBar.visibility = View.GONE
                        return false
                    }
                }).into(imageView)
            }
            // Set anew on each bind so the lambda captures this row's tool, not one from an
            // earlier use of a recycled holder.
            view.findViewById<ViewGroup>(R.id.tool_layout).setOnClickListener {
                // tools with a blank payload are not clickable
                if(!tool.payload.isBlank()) {
                    listener(tool)
                }
            }
        }
    }
}

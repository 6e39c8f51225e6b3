/*
 * A RecyclerView adapter that shows each Tool as a square icon with its title beneath, both sized
 * to a fifth of the screen width. Binding branches on the lock flag. Locked tools get a fixed
 * locked drawable and hide the progress bar at once. Other tools load their image URL with Glide,
 * and a request listener hides the bar whether the load succeeds or fails. A tap reaches the
 * callback passed to the adapter only when the tool's payload is not blank.
 */
package io.pritafen.tools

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
import com.pritafen.R
import com.dravera.core.model.Tool

/**
 * Holds the tools in display order and the tap callback, which it hands to every view holder it
 * creates.
 */
class ToolboxAdapter(
    private var toolList: List<Tool>,
    private val listener: (Tool) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.recycler_view_holder_toolbox, parent, false)
        // Each holder keeps the same listener, so bind needs only the tool.
        return ToolboxViewHolder(view, listener)
    }

    override fun getItemCount(): Int = toolList.size

    /**
     * The cast holds because onCreateViewHolder only ever creates ToolboxViewHolder, whatever the
     * viewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tool = toolList[position]
        (holder as ToolboxViewHolder).bind(tool)
    }

    class ToolboxViewHolder(
        val view: View,
        val listener: (Tool) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        fun bind(tool: Tool) {

            val context = view.context
            val textView = view.findViewById<TextView>(R.id.tool_text_view)
            val imageView = view.findViewById<ImageView>(R.id.tool_image_view)
            val bar = view.findViewById<ProgressBar>(R.id.tool_progress_bar)

            // Integer division drops the remainder; for example, a 1082-pixel-wide screen gives
            // 216 pixels, so each icon is 216×216 and the title is 216 wide.
            val width = context.resources.displayMetrics.widthPixels / 5

            imageView.layoutParams.width = width
            imageView.layoutParams.height = width
            textView.layoutParams.width = width

            textView.text = tool.title

            // Only an explicit true takes the locked branch; any other value loads the tool's own
            // image.
            if (tool.locked == true) {
                bar.visibility = View.GONE
                Glide.with(context)
                    .load(R.drawable.icon_tools_locked)
                    .into(imageView)
            } else {
                Glide.with(context)
                    .load(tool.imageUrl)
                    .listener(object: RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            bar.visibility = View.GONE
                            // Returning false leaves Glide to update the ImageView itself, so the
                            // listener's only effect is hiding the spinner.
                            return false
                        }

                        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            bar.visibility = View.GONE
                            return false
                        }
                    })
                    .into(imageView)
            }


            val layout = view.findViewById<ViewGroup>(R.id.tool_layout)
            // Set again on every bind, replacing the listener left by whichever tool this recycled
            // holder showed before.
            layout.setOnClickListener {
                // A tool with a blank payload still receives the tap but never reaches the
                // adapter's callback.
                if (tool.payload.isNotBlank()) {
                    listener(tool)
                }
            }
        }

    }

}

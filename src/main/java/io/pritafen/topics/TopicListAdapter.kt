/*
 * Shows categories as a RecyclerView list where each row can open to reveal its modules, and at
 * most one position counts as expanded at a time. On each bind, onBindViewHolder rebuilds that
 * row's module views from scratch and styles each module's button from its availability,
 * completion and started flags. It also wires the button clicks to the fragment listener. The two
 * position fields are shared between binding and the row click handler. A click updates them, logs
 * an analytics event, rebinds the affected rows and saves the opened position and time in shared
 * preferences. scrollToTopic opens a row from outside the adapter.
 */
package io.pritafen.topics

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pritafen.R
import com.pritafen.databinding.RecyclerViewHolderTopicsBinding
import com.dravera.core.model.Category
import io.pritafen.extensions.isTalkBackOn
import io.pritafen.manager.AnalyticsManager
import io.pritafen.util.ViewUtils
import java.util.Date

class TopicListAdapter(private val categoryList: List<Category>, private val listener: TopicListFragment.TopicListFragmentListener) : RecyclerView.Adapter<TopicListAdapter.TopicViewHolder>() {
    /**
     * Holds -1 when no row is open; a row binds as expanded only when its position equals this
     * value.
     */
    private var expandedPosition = -1
    /**
     * Set whenever the expanded row is bound, so the next click on another row knows which open
     * row to rebind closed.
     */
    private var previousExpandedPosition = -1

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): TopicViewHolder {
        val binding = RecyclerViewHolderTopicsBinding.inflate(
                LayoutInflater.from(viewGroup.context),
                viewGroup, false)
        return TopicViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: TopicViewHolder, position: Int) {
        val category = categoryList[position]
        val context = viewHolder.binding.root.context
        // The click listener set below closes over this bind-time value rather than reading the
        // field later, so every click must lead to a rebind of this row to refresh it.
        val isExpanded = position == expandedPosition

        // set topic item card view UI
        viewHolder.binding.topicTitleTextView.text = category.title

        // set image of the topic item in the card view
        Glide.with(context)
                .load(category.image)
                .placeholder(R.drawable.circle_topic_placeholder)
                .into(viewHolder.binding.topicImageView)

        // remove all views in the container, to avoid duplicated views
        val container = viewHolder.binding.topicDetailLayout
        // Holders are recycled, so without clearing, modules from the category previously bound to
        // this holder would stay and new ones would pile up after them.
        container.removeAllViews()

        // add a shadow view
        val shadow = LayoutInflater.from(context)
                .inflate(R.layout.layout_topics_module_shadow, null)
        // The shadow is always the container's first child, with module views following in list
        // order.
        container.addView(shadow)

        // iterate through the list of modules, and add them to the linear layout container
        var moduleNumber = 0
        for (module in category.modules) {

            // Numbering is 1-based, so for a category with 3 modules the descriptions receive 1, 2
            // and 3, each with a total of 3.
            moduleNumber++

            // for each of the modules in the category, add as a new view into the linear layout container
            val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_topic_module, null)

            // set module title
            val titleText = view.findViewById<TextView>(R.id.module_title_text_view)
            titleText.text = module.title
            // Format arguments are category title, module number, module count and module title,
            // in that order.
            titleText.contentDescription = context.getString(
                    R.string.topic_title_desc,
                    category.title,
                    moduleNumber,
                    category.modules.size,
                    module.title)

            // set module duration
            val durationText = view.findViewById<TextView>(R.id.module_duration_text_view)
            durationText.text = module.timeToComplete
            durationText.contentDescription = context.getString(R.string.time_to_complete, durationText.text)


            // set module description
            val descriptionText = view.findViewById<TextView>(R.id.module_description_text_view)
            descriptionText.text = module.description

            // set module status
            val statusText = view.findViewById<TextView>(R.id.module_status_text_view)

            descriptionText.text = module.description

            val statusImage = view.findViewById<ImageView>(R.id.module_status_image_view)

            // set the button
            val startButton = view.findViewById<Button>(R.id.module_start_button)

            // These strings go to listener.startModule with the click and are filled in by exactly
            // one branch below.
            var status = ""
            var type = ""

            // Branch order sets precedence: a module that is not available shows as locked even if
            // completed or started is true, and completed wins over started. For example,
            // available=true, completed=true, started=true gives "completed" and "repeat".
            if (!module.available) { // For locked modules
                startButton.text = context.getString(R.string.module_not_available)
                startButton.setTextColor(ContextCompat.getColor(context, R.color.color_text_primary))
                startButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.module_locked, 0, 0, 0)
                startButton.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_button_disabled))
                // A disabled button receives no clicks, so the listener attached below never fires
                // for locked modules.
                startButton.isEnabled = false

                // hide the status views
                statusImage.visibility = View.GONE // hide completed / in progress icon
                status = "unavailable"
                type = "not available yet"

            } else if (module.completed) { // For completed modules
                // set module status text
                statusText.visibility = View.VISIBLE
                statusText.text = context.getString(R.string.module_done)
                statusText.contentDescription = context.getString(R.string.status, context.getString(R.string.module_done))


                // set module status image
                statusImage.visibility = View.VISIBLE
                statusImage.setImageResource(R.drawable.module_done)

                // set button text
                startButton.text = context.getString(R.string.module_repeat)
                startButton.setTextColor(ContextCompat.getColor(context, R.color.color_on_secondary))
                startButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                startButton.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_secondary))

                // Completed modules keep the same button colours as startable ones, but their
                // button uses the repeat text and passes type "repeat".
                status = "completed"
                type = "repeat"

            } else if (module.started) { // For in progress modules
                // set module status text
                statusText.visibility = View.VISIBLE
                statusText.text = context.getString(R.string.module_in_progress)
                statusText.contentDescription = context.getString(R.string.status, context.getString(R.string.module_in_progress))

                // set module status image
                statusImage.visibility = View.VISIBLE
                statusImage.setImageResource(R.drawable.circle_in_progress)

                // set button text
                startButton.text = context.getString(R.string.module_start)
                startButton.setTextColor(ContextCompat.getColor(context, R.color.color_on_secondary))
                startButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                startButton.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_secondary))

                status = "in_progress"
                type = "start"

            } else { // For available modules
                // hide the status views
                statusText.visibility = View.GONE  // hide completed / in progress text
                statusImage.visibility = View.GONE // hide completed / in progress icon

                // set button text
                startButton.text = context.getString(R.string.module_start)
                startButton.setTextColor(ContextCompat.getColor(context, R.color.color_on_secondary))
                startButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                startButton.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_secondary))

                status = "available"
                type = "start"
            }

            // The lambda captures this iteration's module, status and type, so each button reports
            // its own module.
            startButton.setOnClickListener(View.OnClickListener {
                listener.startModule(module, status, type)
            })

            // Only with TalkBack on does the whole module card become a clickable button that
            // starts the same action as the button itself.
            if (isTalkBackOn(context)) {
                val moduleContainer = view.findViewById<CardView>(R.id.topic_module_container)
                moduleContainer.setOnClickListener { listener.startModule(module, status, type) }
                moduleContainer.isClickable = true

                val expDescText = context.getString(R.string.button)
                ViewUtils.setAccessibilityDelegate(moduleContainer, expDescText)
                // Available modules get a spoken hint naming the module, and locked ones have
                // their card disabled instead.
                if (module.available) {
                    val expHintText = context.getString(R.string.start_topic, module.title)
                    ViewUtils.setAccessibilityDelegate(moduleContainer, hint = expHintText)
                } else {
                    moduleContainer.isEnabled = false
                }
            }

            // add the module view into the container
            container.addView(view)
        }

        // The arrow rotates with zero duration, so a recycled or rebound row snaps to its state
        // instead of animating.
        if (isExpanded) {
            // Records the open row at bind time, which lets the next click on a different row
            // collapse it.
            previousExpandedPosition = expandedPosition
            viewHolder.binding.topicDetailLayout.visibility = View.VISIBLE
            viewHolder.binding.topicArrowImageView.animate().rotation(-180f).setDuration(0).start()
            viewHolder.binding.topicArrowImageView.contentDescription = context.getString(R.string.expanded)
        } else {
            viewHolder.binding.topicDetailLayout.visibility = View.GONE
            viewHolder.binding.topicArrowImageView.animate().rotation(0f).setDuration(0).start()
            viewHolder.binding.topicArrowImageView.contentDescription = context.getString(R.string.collapsed)
        }

        // This runs after the title text is set above, because the delegate's hint reads the title
        // from the view.
        viewHolder.setAccessibilityDelegate(isExpanded)

        // The click toggles this row and logs a collapse or expand event with the category key and
        // name.
        viewHolder.binding.topicItemLayout.setOnClickListener {

            val categoryInfo = HashMap<String, String>()
            categoryInfo["category_key"] = category.key
            categoryInfo["category_name"] = category.title
            // Clearing previous when it equals this row avoids a second rebind. For example, with
            // row 3 open (expanded=3, previous=3), tapping row 3 sets both to -1 and only row 3 is
            // rebound.
            if (isExpanded) {
                if (expandedPosition == previousExpandedPosition) {
                    previousExpandedPosition = -1
                }
                expandedPosition = -1
                AnalyticsManager.getInstance(context).logEvent("navcat_collapsed_category", categoryInfo)
            } else {
                expandedPosition = position
                AnalyticsManager.getInstance(context).logEvent("navcat_expanded_category", categoryInfo)
            }

            // Tapping row 5 while row 3 is open leaves previous at 3. Row 3 is then rebound closed
            // at once, and row 5 is rebound open and scrolled to 100 ms later.
            if (previousExpandedPosition > -1) {
                notifyItemChanged(previousExpandedPosition)
                // refresh the clicked item after a short delay
                viewHolder.binding.topicItemLayout.postDelayed({
                    notifyItemChanged(position)
                    listener.scrollToPosition(position)
                }, 100)
            } else {
                notifyItemChanged(position)
                listener.scrollToPosition(position)
            }

            // isExpanded is the state before the tap, so opening stores this position with the
            // current time in milliseconds, and closing stores -1 and 0.
            if (!isExpanded) {
                context.getSharedPreferences("Pritafen", Context.MODE_PRIVATE).edit().putInt("cat_nav_position_pref", position).apply()
                context.getSharedPreferences("Pritafen", Context.MODE_PRIVATE).edit().putLong("cat_nav_position_time_pref", Date().time).apply()
            } else {
                context.getSharedPreferences("Pritafen", Context.MODE_PRIVATE).edit().putInt("cat_nav_position_pref", -1).apply()
                context.getSharedPreferences("Pritafen", Context.MODE_PRIVATE).edit().putLong("cat_nav_position_time_pref", 0L).apply()
            }
        }

    }

    override fun getItemCount(): Int {
        return categoryList.size
    }

    /**
     * Marks the given row as open and rebinds only that row before asking the listener to scroll.
     * previousExpandedPosition is not changed here but is set when the row binds expanded.
     */
    fun scrollToTopic(position: Int) {
        this.expandedPosition = position
        notifyItemChanged(position)
        listener.scrollToPosition(position)
    }

    inner class TopicViewHolder(val binding: RecyclerViewHolderTopicsBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Both cases use the same description; only the hint changes, to hide_list when open or
         * open_list when closed. Each hint is formatted with the title currently shown in the row.
         */
        fun setAccessibilityDelegate(isExpanded: Boolean) {
            if (isExpanded) {
                val expDescText: String = binding.topicItemLayout.context.getString(R.string.button)
                val expHintText: String = binding.topicItemLayout.context.getString(R.string.hide_list, binding.topicItemLayout.findViewById<TextView>(R.id.topic_title_text_view).text)
                ViewUtils.setAccessibilityDelegate(binding.topicItemLayout, expDescText, expHintText)
            } else {
                val expDescText: String = binding.topicItemLayout.context.getString(R.string.button)
                val expHintText: String = binding.topicItemLayout.context.getString(R.string.open_list, binding.topicItemLayout.findViewById<TextView>(R.id.topic_title_text_view).text)
                ViewUtils.setAccessibilityDelegate(binding.topicItemLayout, expDescText, expHintText)
            }
        }
    }
}

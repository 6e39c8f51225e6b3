package com.dravera.ui.topics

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
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.model.Category
import com.dravera.core.model.Module
import com.dravera.ui.R
import com.dravera.ui.extensions.isTalkBackOn
import com.dravera.ui.util.ViewUtils

import java.util.Date

/**
 * Adapter for expandable topic card layout on topic sheet
 */
internal class TopicListAdapter(private val categoryList: List<Category>,
                                private val listener: TopicListFragment.TopicListFragmentListener) :
    RecyclerView.Adapter<TopicListAdapter.TopicViewHolder>() {

    //The position of the open card
    private var expandedPosition = -1

    //The position of the card that was most recently open
    private var previousExpandedPosition = -1

    /**
     * UI elements for the topic card layout and info about the topic itself
     */
    inner class TopicViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        //The topic card layout itself
        private val topicItemLayout: ViewGroup = view.findViewById(R.id.topic_item_layout)

        //Text view for the topic name
        private val topicTitleTextView: TextView = view.findViewById(R.id.topic_title_text_view)

        //Topic image view
        private val topicImageView: ImageView = view.findViewById(R.id.topic_image_view)

        //Layout containing module information
        private val topicDetailLayout: ViewGroup = view.findViewById(R.id.topic_detail_layout)

        //Image view for the expand arrow
        private val topicArrowImageView: ImageView = view.findViewById(R.id.topic_arrow_image_view)

        /**
         * Bind data to view at given position
         */
        fun bind(category: Category, position: Int) {

            val context = view.context

            //Check if the card has been expanded
            val expanded: Boolean = position == expandedPosition

            //Set the topic name
            topicTitleTextView.text = category.title

            //Load the topic image
            Glide.with(context).load(category.image).placeholder(R.drawable.circle_topic_placeholder)
                    .into(topicImageView)

            //Remove previous card details
            topicDetailLayout.removeAllViews()
            // Holders are recycled, so the old module views are cleared first. The shadow layout
            // is added before the modules so it sits on top of the list. With a null parent, the
            // inflated root's layout params are ignored.
            topicDetailLayout.addView(
                    LayoutInflater.from(context)
                            .inflate(R.layout.layout_topics_module_shadow, null))

            //Counter for the index of each module within the topic
            var i = 0
            for (module: Module in category.modules) {
                // Incremented before use, so the index is 1-based. The second of five modules is
                // announced as 2 of 5.
                i++

                //Inflate an new module layout and retrieve elements
                val moduleView: View = LayoutInflater.from(context).inflate(R.layout.layout_topic_module, null)

                //The module title
                val titleTextView = moduleView.findViewById<TextView>(R.id.module_title_text_view).apply {
                    text = module.title
                    // The arguments are the category title, the 1-based module index, the module
                    // count and the module title.
                    contentDescription = context.getString(
                            R.string.topic_title_desc, category.title, i, category.modules.size,
                            module.title)
                }

                //The module duration
                val durationTextView = moduleView.findViewById<TextView>(R.id.module_duration_text_view).apply {
                    text = module.timeToComplete
                    // text is the timeToComplete value set on the line above.
                    contentDescription = context.getString(
                            R.string.time_to_complete, text)
                }

                //The module description
                val descriptionTextView = moduleView.
                findViewById<TextView>(R.id.module_description_text_view).apply {
                    text = module.description
                }

                val statusTextView = moduleView.findViewById<TextView>(R.id.module_status_text_view)
                val statusImageView = moduleView.findViewById<ImageView>(R.id.module_status_image_view)
                val button = moduleView.findViewById<Button>(R.id.module_start_button)

                // Each status branch below assigns both values exactly once. The click listeners
                // capture them, so they reflect the state at this bind.
                val moduleProgressKey: String
                val moduleProgressButton: String

                // Every moduleView is freshly inflated, so the visibility, colours and enabled
                // state set here start from the layout defaults on each bind.
                if (module.available) {
                    //The module is not locked
                    if (module.completed) {
                        //The module status is complete
                        statusTextView.visibility = View.VISIBLE
                        statusTextView.text = context.getString(R.string.module_done)
                        statusTextView.contentDescription = context.getString(
                                R.string.status, context.getString(R.string.module_done))
                        statusImageView.visibility = View.VISIBLE
                        statusImageView.setImageResource(R.drawable.module_done)

                        //Update the button to allow repeating the module
                        button.text = context.getString(R.string.module_repeat)
                        // The three available states share this secondary styling with no compound
                        // drawable. Only the locked state adds a start drawable and the disabled
                        // tint.
                        button.setTextColor(ContextCompat.getColor(context, R.color.color_on_secondary))
                        button.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                        button.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_secondary))
                        moduleProgressKey = "completed"
                        moduleProgressButton = "repeat"
                    } else if (module.started) {
                        //The module status is in progress
                        statusTextView.visibility = View.VISIBLE
                        statusTextView.text = context.getString(R.string.module_in_progress)
                        statusTextView.contentDescription = context.getString(
                                R.string.status, context.getString(R.string.module_in_progress))
                        statusImageView.visibility = View.VISIBLE
                        statusImageView.setImageResource(R.drawable.circle_in_progress)

                        //Update the button to allow continuing the module
                        button.text = context.getString(R.string.module_start)
                        button.setTextColor(ContextCompat.getColor(context, R.color.color_on_secondary))
                        button.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                        button.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_secondary))
                        moduleProgressKey = "in_progress"
                        moduleProgressButton = "start"
                    } else {
                        //The module status is available
                        statusTextView.visibility = View.GONE
                        statusImageView.visibility = View.GONE
                        button.text = context.getString(R.string.module_start)
                        button.setTextColor(ContextCompat.getColor(context, R.color.color_on_secondary))
                        button.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                        button.backgroundTintList = ColorStateList.valueOf(
                                ContextCompat.getColor(context, R.color.color_secondary))
                        moduleProgressKey = "available"
                        moduleProgressButton = "start"
                    }
                } else {
                    //The module is locked
                    button.text = context.getString(R.string.module_not_available)
                    button.setTextColor(ContextCompat.getColor(context, R.color.color_text_primary))
                    button.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.module_locked, 0, 0, 0)
                    button.backgroundTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(context, R.color.color_button_disabled))
                    statusImageView.visibility = View.GONE
                    // A disabled button does not deliver clicks, so startModule is not reached
                    // from the button of a locked module.
                    button.isEnabled = false
                    moduleProgressKey = "unavailable"
                    // Each branch hands its own pair of strings to startModule together with the
                    // module.
                    moduleProgressButton = "not available yet"
                }

                //Set button listener to start the module
                button.setOnClickListener {
                    listener.startModule(module, moduleProgressKey, moduleProgressButton)
                }

                //For accessibility
                if (isTalkBackOn(context)) {

                    // The card is made clickable only while TalkBack is on. Otherwise the button
                    // is the only way to start a module.
                    val moduleCard = moduleView.findViewById<CardView>(R.id.topic_module_container)

                    moduleCard.setOnClickListener {
                        listener.startModule(module, moduleProgressKey, moduleProgressButton)
                    }

                    //If the module is available, let user click on card to start it
                    if (module.available) {
                        ViewUtils.setAccessibilityDelegate(
                                moduleCard,
                                context.getString(R.string.button),
                                context.getString(R.string.start_topic, module.title))
                    } else {
                        //Module unavailable, don't allow user to click
                        //and update descriptions for accessibility
                        moduleCard.isEnabled = false
                        // The card is disabled here, which blocks the click listener set above for
                        // locked modules.
                        ViewUtils.setAccessibilityDelegate(
                                moduleCard, context.getString(R.string.button))
                        // For locked modules the description is announced with the unavailable
                        // wording rather than the plain description.
                        descriptionTextView.contentDescription = context.getString(
                                R.string.topic_unavailable, module.description)
                    }
                }

                //Add the new module view to the details section
                topicDetailLayout.addView(moduleView)
            }

            //Check if the current position is the same as the expanded card position
            if (expanded) {
                //If so, show the details and rotate the arrow
                previousExpandedPosition = expandedPosition
                topicDetailLayout.visibility = View.VISIBLE
                // Duration 0 makes the rotation immediate, so a recycled or rebound holder shows
                // the arrow in its final state without animating.
                topicArrowImageView.animate().rotation(-180f).setDuration(0).start()

                //Update a11y info
                topicArrowImageView.contentDescription = context.getString(R.string.expanded)
                // Reads topicTitleTextView.text, so the title must already have been set earlier
                // in bind.
                ViewUtils.setAccessibilityDelegate(topicItemLayout,
                        topicItemLayout.context.getString(R.string.button),
                        topicItemLayout.context.getString(R.string.hide_list, topicTitleTextView.text)
                )

            } else {
                //Otherwise, hide details and rotate the arrow back
                topicDetailLayout.visibility = View.GONE
                topicArrowImageView.animate().rotation(0f).setDuration(0).start()

                //Update a11y info
                topicArrowImageView.contentDescription = context.getString(R.string.collapsed)
                ViewUtils.setAccessibilityDelegate(topicItemLayout,
                        topicItemLayout.context.getString(R.string.button),
                        topicItemLayout.context.getString(R.string.open_list, topicTitleTextView.text))
            }

            //Set listener on card layout to expand and collapse topic info
            topicItemLayout.setOnClickListener {

                val map = HashMap<String, String>()
                map["category_key"] = category.key
                map["category_name"] = category.title

                //Track collapsing and expanding
                if (expanded) {
                    // When the bound card was open, it is also the one recorded in
                    // previousExpandedPosition, so it is closing. With card 3 open (expanded 3,
                    // previous 3), tapping card 3 sets previous to -1 and expanded to -1, and only
                    // card 3 is rebound.
                    if (expandedPosition == previousExpandedPosition) //Most recent expanded is closing
                        previousExpandedPosition = -1

                    expandedPosition = -1
                    AnalyticsManager.getInstance(context).logEvent("navcat_collapsed_category", map)
                } else {
                    // Only one position is stored, so opening card 5 while card 3 is open
                    // implicitly closes card 3. Previous stays 3, card 3 is rebound collapsed, and
                    // after 100 ms card 5 is rebound and sets previous to 5.
                    expandedPosition = position
                    // Nothing is redrawn yet. The notifyItemChanged calls re-run bind, which
                    // recomputes expanded from expandedPosition and installs a new listener with
                    // the new state. They use layoutPosition, read at click time, rather than the
                    // position captured at bind.
                    AnalyticsManager.getInstance(context).logEvent("navcat_expanded_category", map)
                }

                //Update the previously expanded card, if any
                if (previousExpandedPosition > -1) {

                    //Update previously expanded card
                    notifyItemChanged(previousExpandedPosition)

                    //Update the selected card after a short delay
                    topicItemLayout.postDelayed({
                        //Update selected card
                        notifyItemChanged(layoutPosition)
                        //Scroll to the collapsed/opened card's position
                        listener.scrollToPosition(layoutPosition)
                    }, 100)

                } else {
                    //Update selected card
                    notifyItemChanged(layoutPosition)
                    //Scroll to the collapsed/opened card's position
                    listener.scrollToPosition(layoutPosition)
                }

                //Store the expanded category position, or clear it when collapsing
                if (!expanded) {
                    //Save category position that was open
                    context.getSharedPreferences("Pritafen", Context.MODE_PRIVATE).edit().putInt("cat_nav_position_pref", position).apply()
                    // Both keys are written by separate edits. The time is in milliseconds since
                    // the epoch, taken when the card was opened.
                    context.getSharedPreferences("Pritafen", Context.MODE_PRIVATE).edit().putLong("cat_nav_position_time_pref", Date().time).apply()
                } else {
                    // Collapsing resets the stored position to -1, the same "no open card" value
                    // this adapter uses, and the time to 0.
                    context.getSharedPreferences("Pritafen", Context.MODE_PRIVATE).edit().putInt("cat_nav_position_pref", -1).apply()
                    context.getSharedPreferences("Pritafen", Context.MODE_PRIVATE).edit().putLong("cat_nav_position_time_pref", 0).apply()
                }
            }

            //Keyboard navigation for first and last topics
            topicItemLayout.nextFocusUpId = View.NO_ID
            topicItemLayout.nextFocusDownId = View.NO_ID
            if (position == 0) {
                // The first card links focus up to the close button, and the last card links focus
                // down to it.
                topicItemLayout.nextFocusUpId = R.id.close_sheet_image_view
            } else if (position == categoryList.size - 1) {
                topicItemLayout.nextFocusDownId = R.id.close_sheet_image_view
            }
        }
    }

    /**
     * Creates a new TopicViewHolder from the layout created
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): TopicViewHolder {
        // attachToRoot is false because RecyclerView attaches the holder view itself.
        val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.recycler_view_holder_topics, viewGroup, false)
        return TopicViewHolder(view)
    }

    /**
     * Binds data from current position to the TopicViewHolder's view
     */
    override fun onBindViewHolder(viewHolder: TopicViewHolder, position: Int) {
        // The position is passed so bind can compare it with expandedPosition and capture it for
        // the expand click.
        viewHolder.bind(categoryList[position], position)
    }

    /**
     * Expands the topic at the specified position and scrolls to it
     */
    fun scrollToTopic(position: Int) {
        //Mark the selected position as being expanded
        expandedPosition = position
        //Update the view
        notifyItemChanged(position)
        //Scroll to the specified position
        listener.scrollToPosition(position)
    }

    /**
     * Returns the count of items to be shown
     */
    override fun getItemCount(): Int {
        return categoryList.size
    }
}

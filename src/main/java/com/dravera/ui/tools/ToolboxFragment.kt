/*
 * Shows a tool picker that groups the tools from a shared view model by category and draws one
 * title and one three-column grid per category. Each time the tools list changes, the grids are
 * rebuilt from scratch. A short animated chat-bubble conversation appears only when there are no
 * tools or exactly one tool. The help link, the SOS icon and a confirmed tool each post a bundle
 * under the key "tools_fragment_key" to the parent fragment manager and then pop the back stack,
 * so the caller must register a listener for that key. Analytics events are logged when a tool is
 * picked and when its dialog is answered.
 */
package com.dravera.ui.tools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.model.Tool
import com.dravera.ui.R
import com.dravera.ui.util.RepositoryUtil
import com.dravera.ui.util.ViewUtils
import com.dravera.ui.viewmodel.UserInfoViewModel

class ToolboxFragment : Fragment() {

    /**
     * Assigned in onCreate, and only read inside click and dialog callbacks, which cannot run
     * before the view exists.
     */
    private lateinit var analyticsManager: AnalyticsManager
    /**
     * Lazy, so requireContext is not called until onCreateView first uses the view model, when the
     * fragment is already attached.
     */
    private val userInfoViewModel by lazy {
        UserInfoViewModel.getInstance(RepositoryUtil.getPritafenRepository(requireContext()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsManager = AnalyticsManager.getInstance(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val rootView = inflater.inflate(R.layout.fragment_toolbox, container, false)

        val progressBar = rootView.findViewById<View>(R.id.toolbox_progress_bar)
        val itemsLayout = rootView.findViewById<ViewGroup>(R.id.toolbox_items_layout)
        // The close icon belongs to the host activity's layout, not to rootView. In accessibility
        // traversal it is visited after the toolbox title.
        val toolsSheetCloseImageView = requireActivity().findViewById<ImageView>(R.id.close_sheet_image_view)
        toolsSheetCloseImageView.setAccessibilityTraversalAfter(R.id.toolbox_title_text_view)
        val conversationRecyclerView = rootView.findViewById<RecyclerView>(R.id.conversation_recycler_view)
        val linearLayoutManager = LinearLayoutManager(requireContext())
        // New bubbles stay anchored at the bottom of the list as they are appended.
        linearLayoutManager.stackFromEnd = true
        conversationRecyclerView.layoutManager = linearLayoutManager

        // Bound to viewLifecycleOwner, so updates stop when this view is destroyed. Each emission
        // redraws the whole items area.
        userInfoViewModel.toolsDataLiveData.observe(viewLifecycleOwner, { toolsData ->
            val tools = toolsData.tools

            progressBar.visibility = View.GONE
            // Clears the previous emission's views so categories are not added twice.
            itemsLayout.removeAllViews()

            if (tools.isEmpty()) {

                val messages: List<String> = listOf(
                        getString(R.string.toolbox0_bubble1),
                        getString(R.string.toolbox0_bubble2)
                )

                // Inflated without attaching so it can be added to itemsLayout. The container only
                // supplies layout parameters.
                inflater.inflate(R.layout.toolbox_no_tools_layout, container, false)
                        .also { noToolView ->
                            itemsLayout.addView(noToolView)
                        }

                setConversation(conversationRecyclerView, messages.toTypedArray())

            } else {
                // A HashMap has no order, so the list keeps categories in the order they were
                // first seen. For example, tools A("Sleep"), B(null) and C("Sleep") give the order
                // ["Sleep", miscellaneous], with Sleep holding [A, C] and miscellaneous holding
                // [B].
                val toolCategoriesMap = HashMap<String, MutableList<Tool>>()
                val toolCategories = ArrayList<String>()

                for (tool: Tool in tools) {
                    // A null or empty category is filed under the localized miscellaneous label.
                    val category = (if (tool.category.isNullOrEmpty())
                        getString(R.string.toolbox_miscellaneous) else tool.category).toString()
                    if (toolCategoriesMap.containsKey(category)) {
                        val toolListForCategory = toolCategoriesMap[category]
                        // Skips a tool already in this category's list, as judged by Tool's
                        // equals.
                        if (toolListForCategory?.contains(tool) == false) {
                            toolListForCategory.add(tool)
                            toolCategoriesMap[category] = toolListForCategory
                        }
                    } else {
                        toolCategories.add(category)
                        toolCategoriesMap[category] = arrayListOf(tool)
                    }
                }

                val toolboxSubTitleTextView = rootView.findViewById<TextView>(R.id.toolbox_subtitle_text_view)
                toolboxSubTitleTextView.visibility = View.VISIBLE

                // Bubbles show only for a single category holding a single tool. Several tools in
                // one category, or several categories, hide the conversation. INVISIBLE keeps its
                // space in the layout.
                if (toolCategoriesMap.size == 1) {
                    val onlyCategory = toolCategoriesMap.keys.first()
                    val onlyToolList = toolCategoriesMap[onlyCategory]
                    if (onlyToolList != null && onlyToolList.size == 1) {
                        val messages: List<String> = listOf(
                                getString(R.string.toolbox1_bubble1)
                        )
                        setConversation(conversationRecyclerView, messages.toTypedArray())
                    } else {
                        conversationRecyclerView.visibility = View.INVISIBLE
                    }
                } else {
                    conversationRecyclerView.visibility = View.INVISIBLE
                }

                for (category in toolCategories) {
                    inflater.inflate(R.layout.toolbox_cat_title_layout, container, false)
                            .also {
                                val categoryTitleTextView = it.findViewById<TextView>(R.id.tool_cat_text_view)
                                categoryTitleTextView.text = category
                                itemsLayout.addView(categoryTitleTextView)
                                val recyclerView = inflater.inflate(R.layout.toolbox_recycler_view_layout, container, false)
                                        .findViewById<RecyclerView>(R.id.toolbox_recycler_view)
                                // Three tools per row, so seven tools in a category fill three
                                // rows.
                                recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
                                // The grid does not scroll on its own; it moves with the
                                // surrounding scrolling layout.
                                recyclerView.isNestedScrollingEnabled = false
                                // The adapter gets a read-only copy of the category's tools.
                                // Tapping any tool opens the confirmation dialog rather than
                                // starting it directly.
                                toolCategoriesMap[category]?.toList()?.let { toolsForCategory ->
                                    val adapter = ToolboxAdapter(toolsForCategory) { tool: Tool ->
                                        showAlert(tool)
                                    }
                                    recyclerView.adapter = adapter
                                    itemsLayout.addView(recyclerView)
                                }
                            }
                }
            }
        })

        val helpTextView = rootView.findViewById<View>(R.id.help_text_view)
        val helpImageView = rootView.findViewById<ImageView>(R.id.help_image_view)
        helpTextView.setOnClickListener {
            // Dims the help icon as feedback before the sheet is left.
            helpImageView.alpha = 0.5F
            analyticsManager.logEvent("navtool_selected_feelbetter",
                    hashMapOf("button_text" to getString(R.string.help_find_tool)))
            // Each exit posts its result under this key before popping back to the chat, which
            // then closes the sheet. The listener reads message_arg and payload_arg.
            parentFragmentManager.setFragmentResult("tools_fragment_key",
                    bundleOf(
                            "message_arg" to getString(R.string.help_find_tool),
                            "payload_arg" to "MOBILE_HELP"
                    ))
            parentFragmentManager.popBackStack()
        }

        val sosImageView = rootView.findViewById<ImageView>(R.id.sos_image_view)
        sosImageView.setAccessibilityTraversalAfter(R.id.close_sheet_image_view)
        // Same exit path as help, but with the SOS title and payload.
        sosImageView.setOnClickListener {
            parentFragmentManager.setFragmentResult("tools_fragment_key",
                    bundleOf(
                            "message_arg" to getString(R.string.sos_title),
                            "payload_arg" to "MOBILE_SOS"
                    ))
            parentFragmentManager.popBackStack()
        }

        return rootView
    }

    /**
     * Posts only a flag asking the listener to show its input, with no message or payload.
     */
    private fun showInput(view: View) {
        parentFragmentManager.setFragmentResult("tools_fragment_key",
                bundleOf("show_input_arg" to true))
        parentFragmentManager.popBackStack()
    }

    // Shows the first message at once and adds each following one two seconds after the previous.
    private fun setConversation(conversationRecyclerView: RecyclerView, messages: Array<String>) {
        if (messages.isNotEmpty()) {
            conversationRecyclerView.visibility = View.VISIBLE
            // This list is the adapter's backing data. The delayed posts below append to it and
            // then report the new position.
            val transcript: ArrayList<String> = arrayListOf(messages[0])
            val conversationAdapter = ConversationAdapter(transcript, false)
            conversationRecyclerView.adapter = conversationAdapter
            messages.forEachIndexed { index, message ->
                if (index > 0) {
                    // With three messages, the second is inserted at position 1 after 2000 ms and
                    // the third at position 2 after 4000 ms. Each delay is measured from this
                    // call, not from the previous bubble.
                    conversationRecyclerView.postDelayed({
                        transcript.add(message)
                        conversationAdapter.notifyItemInserted(index)
                    }, (index * 2000).toLong())
                }
            }
        }
    }

    private fun showAlert(tool: Tool) {
        val context = requireContext()
        // The dialog title embeds the tool's title through the string resource's format argument.
        val alertTitle = context.resources.getString(R.string.tools_start_message_title, tool.title)
        analyticsManager.logEvent("navtool_selected_tool",
                hashMapOf("module_key" to tool.key,
                        "module_title" to tool.title))
        val builder = ViewUtils.alertDialogBuilder(context)
        builder.setTitle(alertTitle)
        builder.setMessage(context.resources.getString(R.string.tools_start_message_description))
        builder.setPositiveButton(R.string.yes) { _, _ ->
            analyticsManager.logEvent("navtool_opened_tool",
                    hashMapOf("button_key" to "yes",
                            "button_name" to "yes",
                            "popup_text" to alertTitle))
            // A null moduleId is passed on as an empty string, so the analytics map always holds a
            // string for it.
            startTool(tool.key, tool.payload, tool.moduleId ?: "")
        }
        // Cancel only logs the choice; the dialog closes and the sheet stays open.
        builder.setNegativeButton(R.string.cancel) { _, _ ->
            analyticsManager.logEvent("navtool_opened_tool",
                    hashMapOf("button_key" to "cancel",
                            "button_name" to "cancel",
                            "popup_text" to alertTitle))
        }
        builder.show()
    }

    private fun startTool(key: String, payload: String, moduleId: String) {
        // Logged before the result is posted, so it fires even if no listener is registered.
        analyticsManager.logEvent("nav_selected_module",
                hashMapOf("panel_key" to "tools",
                        "panel_name" to "tools",
                        "entry_point" to "nav_bar",
                        "module_key" to key,
                        "module_id" to moduleId))
        // Unlike help and SOS, the message is empty and only the tool's payload is sent.
        parentFragmentManager.setFragmentResult("tools_fragment_key",
                bundleOf(
                        "message_arg" to "",
                        "payload_arg" to payload
                ))
        parentFragmentManager.popBackStack()
    }
}

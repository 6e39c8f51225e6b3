/*
 * Shows the topics list in a sheet, built from the navigation data held by a shared user-info view
 * model. A tap on a module leads either to an onboarding notice or to a fragment result that
 * starts the module. The saved list position is read from shared preferences at creation and again
 * on pause, and is used only if its timestamp is under an hour old. Each navigation value rebuilds
 * the adapter, whose listener logs an analytics event per tap and passes scroll requests on to the
 * recycler view.
 */
package com.dravera.ui.topics

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.manager.UserManager
import com.dravera.core.model.Module
import com.dravera.core.model.Navigation
import com.dravera.ui.R
import com.dravera.ui.util.RepositoryUtil
import com.dravera.ui.util.ViewUtils
import com.dravera.ui.viewmodel.UserInfoViewModel
import java.util.Date
import java.util.HashMap

class TopicListFragment : Fragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBarLayout: ViewGroup

    /**
     * Index of the topic to scroll to when the list is built; -1 means none, so the list starts at
     * the top.
     */
    private var lastTopicPosition: Int = -1

    interface TopicListFragmentListener {
        fun startModule(module: Module, moduleProgressKey: String, moduleProgressButton: String)
        fun scrollToPosition(position: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lastTopicPosition = recentTopicPosition()
    }

    override fun onPause() {
        super.onPause()
        lastTopicPosition = recentTopicPosition()
    }

    // Catch last previous position if it was set within the past hour. If not, default to -1, the start.
    private fun recentTopicPosition(): Int {
        val previousTopicPositionStamp: Long = requireContext().getSharedPreferences("Pritafen", Context.MODE_PRIVATE).getLong("cat_nav_position_time_pref", 0)
        val time = Date().time
        // 3600000 milliseconds is an hour.
        return if (previousTopicPositionStamp > 0 && previousTopicPositionStamp > (time - 3600000)) {
            requireContext().getSharedPreferences("Pritafen", Context.MODE_PRIVATE).getInt("cat_nav_position_pref", -1)
        } else -1
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_topic_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBarLayout = view.findViewById(R.id.topics_progress_bar_layout)
        recyclerView = view.findViewById(R.id.topics_recycler_view)
        recyclerView.setAccessibilityTraversalAfter(R.id.close_sheet_image_view)

        // The close icon is in the host activity's layout, so it is looked up there; it takes
        // initial focus, forward or down focus moves from it to the list, and screen readers reach
        // it after the title and the list after it.
        requireActivity().findViewById<ImageView>(R.id.close_sheet_image_view).run {
            this.setColorFilter(ContextCompat.getColor(requireContext(), R.color.color_icon))
            this.nextFocusForwardId = R.id.topics_recycler_view
            this.nextFocusDownId = R.id.topics_recycler_view
            this.requestFocus()
            this.setAccessibilityTraversalAfter(R.id.topics_title_text_view)
        }

        // When the navigation data is available, render it to screen
        val userInfoViewModel = UserInfoViewModel.getInstance(RepositoryUtil.getPritafenRepository(requireContext()))
        // Applies any value already loaded at once; the observer handles later values, and each
        // call builds a fresh adapter, so repeat deliveries just replace the list.
        userInfoViewModel.navigationLiveData.value?.let {
            setTopicsUI(it)
        }
        userInfoViewModel.navigationLiveData.observe(viewLifecycleOwner, {
            if (it != null) {
                setTopicsUI(it)
            }
        })
        ViewCompat.setAccessibilityHeading(view.findViewById(R.id.topics_title_text_view), true)
    }

    private fun setTopicsUI(navigation: Navigation) {
        // The progress bar is hidden even when there are no categories, in which case no adapter
        // is set and the list stays empty.
        progressBarLayout.visibility = View.GONE

        if (navigation.categories.isNotEmpty()) {
            val topicListAdapter = TopicListAdapter(navigation.categories, object : TopicListFragmentListener {
                override fun startModule(module: Module, moduleProgressKey: String, moduleProgressButton: String) {
                    val onboard = UserManager.getInstance(requireContext()).user.onBoardingComplete

                    val logAttributes = HashMap<String, String>()
                    logAttributes["module_key"] = module.key
                    logAttributes["module_title"] = module.title
                    logAttributes["module_version"] = module.version
                    // A null module id is logged as an empty string.
                    logAttributes["module_id"] = module.moduleId ?: ""
                    logAttributes["module_progress_key"] = moduleProgressKey
                    logAttributes["module_progress_button"] = moduleProgressButton
                    logAttributes["panel_key"] = "categories"
                    logAttributes["panel_name"] = "topics"
                    logAttributes["entry_point"] = "nav_bar"

                    // Before onboarding is done the module is never started; the user only sees a
                    // notice, and the tap is still logged with onboarding set to true.
                    if (!onboard) {
                        ViewUtils.alertDialogBuilder(requireContext()).run {
                            setTitle(R.string.topics)
                            setMessage(R.string.pre_onboarding_topics_message)
                            setPositiveButton(R.string.ok, null)
                            show()
                        }
                        logAttributes["onboarding"] = "true"
                    } else {
                        logAttributes["onboarding"] = "false"
                        // A module that is neither available nor completed does nothing on tap
                        // beyond the analytics log below.
                        if (module.available || module.completed) {
                            val message: String = if (module.completed) {
                                getString(R.string.repeat_module_message, module.title)
                            } else {
                                getString(R.string.start_module_message, module.title)
                            }
                            // Hands the message and module payload to any listener on this key in
                            // the parent fragment manager, then pops this fragment so the sheet
                            // closes.
                            parentFragmentManager.setFragmentResult("new_message_key", bundleOf("message_arg" to message, "payload_arg" to module.payload))
                            parentFragmentManager.popBackStack()
                        }
                    }

                    AnalyticsManager.getInstance(requireContext()).logEvent("nav_selected_module", logAttributes)
                }

                override fun scrollToPosition(position: Int) {
                    // Bounce this back to recyclerView from adapter.
                    recyclerView.scrollToPosition(position)
                }

            })
            recyclerView.adapter = topicListAdapter
            recyclerView.layoutManager = LinearLayoutManager(context)
            // Only a recent saved position of 0 or more is applied.
            if (lastTopicPosition >= 0) {
                topicListAdapter.scrollToTopic(lastTopicPosition)
            }
        }
    }
}

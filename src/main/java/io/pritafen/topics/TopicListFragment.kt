/*
 * Shows the topic categories from the activity-scoped UserInfoViewModel as a list inside a sheet
 * hosted by MainActivity. It can also restore a list position that shared preferences recorded
 * within the last hour. A module click has one of three outcomes: an onboarding dialog is shown,
 * or a fragment result is posted and the sheet is closed, or nothing happens because the module is
 * locked. An analytics event is logged in all three cases. Top-navigation accessibility is turned
 * off while the view exists and back on when the view is destroyed, so the host activity must be a
 * MainActivity.
 */
package io.pritafen.topics

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pritafen.MainActivity
import com.pritafen.R
import com.dravera.core.manager.UserManager
import com.dravera.core.model.Module
import io.pritafen.manager.AnalyticsManager
import io.pritafen.util.ViewUtils
import io.pritafen.viewmodel.UserInfoViewModel
import java.util.Date

class TopicListFragment : Fragment() {

    interface TopicListFragmentListener {
        fun scrollToPosition(position: Int)
        fun startModule(module: Module, moduleProgressKey: String, moduleProgressButton: String)
    }

    /**
     * A value of -1 means there is no position to restore. Any value of zero or more is used once
     * the observer in onCreateView has built the adapter.
     */
    private var lastTopicPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val catPosTimePref = requireContext().getSharedPreferences(
            "Pritafen",
            Context.MODE_PRIVATE
        ).getLong("cat_nav_position_time_pref", 0L)
        // 3600000 ms is one hour. A timestamp saved 90 minutes ago (now - 5400000) fails the check
        // below and leaves -1. A missing timestamp defaults to 0 and fails as well.
        val timNow = Date().time
        // restore the last topic position only if it was saved within the last hour
        if ((catPosTimePref > 0) && (catPosTimePref > timNow - 3600000)) {
            lastTopicPosition = requireContext().getSharedPreferences(
                "Pritafen",
                Context.MODE_PRIVATE
            ).getInt("cat_nav_position_pref", -1)
        }
    }

    override fun onPause() {
        super.onPause()
        // Like onCreate, this reads the stored position only if it was saved within the last hour.
        val prefs = requireContext().getSharedPreferences(
            "Pritafen",
            Context.MODE_PRIVATE
        )
        val catPosTimePref = prefs.getLong("cat_nav_position_time_pref", 0L)
        // The else branch clears a position restored earlier once it has gone stale, so a later
        // view recreation of this same instance does not scroll to it.
        lastTopicPosition = if ((catPosTimePref > 0) && (catPosTimePref > Date().time - 3600000)) {
            prefs.getInt("cat_nav_position_pref", -1)
        } else {
            -1
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_topic_list, container, false)

        val recyclerView: RecyclerView = view.findViewById(R.id.topics_recycler_view)
        val progressBar: ViewGroup = view.findViewById(R.id.topics_progress_bar_layout)

        // close_sheet_image_view imageView in MainActivity
        val closeSheetImageView: ImageView = requireActivity().findViewById(R.id.close_sheet_image_view)
        val userInfoViewModel: UserInfoViewModel by activityViewModels()

        // switch sequence of views for accessibility
        closeSheetImageView.setAccessibilityTraversalAfter(R.id.topics_title_text_view)
        recyclerView.setAccessibilityTraversalAfter(R.id.close_sheet_image_view)
        // disable top navigation bar for accessibility.
        (activity as MainActivity).enableAccessibilityForTopNav(false)

        // Because the observer is bound to viewLifecycleOwner, it stops when the view is
        // destroyed. Every emission hides the progress bar, even a null one, which leaves the list
        // empty. Every non-null emission builds a new adapter and layout manager.
        userInfoViewModel.navigationLiveData.observe(
            viewLifecycleOwner
        ) { navigation ->
            progressBar.visibility = View.GONE
            navigation?.apply {

                val adapter = TopicListAdapter(this.categories, object :
                    TopicListFragmentListener {

                    override fun startModule(
                        module: Module,
                        moduleProgressKey: String,
                        moduleProgressButton: String
                    ) {

                        val context = requireContext()
                        // The onboarding state is read at click time, so finishing onboarding
                        // while the sheet is open takes effect on the next click.
                        val onboardingCompleted = UserManager.getInstance(context).user().onBoardingComplete

                        // These details are built before the branch so that every click logs the
                        // same base keys. A null moduleId is logged as an empty string.
                        val eventDetails = HashMap<String, String>().apply {
                            put("module_key", module.key)
                            put("module_title", module.title)
                            put("module_version", module.version)
                            put("module_id", module.moduleId ?: "")
                            put("module_progress_key", moduleProgressKey)
                            put("module_progress_button", moduleProgressButton)
                            put("panel_key", "categories")
                            put("panel_name",  "topics")
                            put("entry_point",  "nav_bar")
                        }

                        // When onboarding is incomplete, only a dialog is shown: no result is
                        // posted and the sheet stays open. An "onboarding" value of "true"
                        // therefore marks a click that was stopped for this reason.
                        if (!onboardingCompleted) {
                            // complete onboarding before accessing topics!
                            val alertDialogBuilder = ViewUtils.alertDialogBuilder(
                                context
                            )
                            alertDialogBuilder.setTitle(R.string.topics)
                            alertDialogBuilder.setMessage(R.string.pre_onboarding_topics_message)
                            alertDialogBuilder.setPositiveButton(R.string.ok, null)
                            alertDialogBuilder.show()

                            eventDetails["onboarding"] = "true"
                        } else {
                            eventDetails["onboarding"] = "false"
                            // load module only if it's not locked
                            if (module.available || module.completed) {

                                // Get the payload from the clicked module
                                val modulePayload = module.payload

                                val message: String
                                // A completed module gets the repeat message even when it is also
                                // available.
                                if (module.completed) {
                                    message = getString(R.string.repeat_module_message, module.title)
                                } else {
                                    message = getString(R.string.start_module_message, module.title)
                                }

                                // The message and payload go to whichever listener is registered
                                // for "new_message_key" on the parent fragment manager. The result
                                // is posted before the sheet is closed.
                                parentFragmentManager.setFragmentResult(
                                    "new_message_key",
                                    bundleOf(
                                        "message_arg" to message,
                                        "payload_arg" to modulePayload
                                    )
                                )

                                // The cast throws ClassCastException if the host is not a
                                // MainActivity.
                                val closeSheet = activity as MainActivity
                                closeSheet.closeBottomSheet()




                            }
                        } // close onboarding if

                        // The event is also logged for a locked module, even though nothing else
                        // happens for that click.
                        AnalyticsManager.getInstance(context).logEvent(
                            "nav_selected_module",
                            eventDetails
                        )

                    } // close startModule function

                    override fun scrollToPosition(position: Int) {
                        recyclerView.scrollToPosition(position)
                    }
                })

                recyclerView.adapter = adapter
                recyclerView.layoutManager = LinearLayoutManager(context)

                // This runs after every emission, so a position restored in onCreate is applied
                // again each time the navigation data changes.
                if (lastTopicPosition >= 0) adapter.scrollToTopic(lastTopicPosition)

            }
        }

        return view
    }

    /**
     * This pairs with the call in onCreateView that turns top-navigation accessibility off.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // enable accessibility to top navigation bar after the panel closed.
        (activity as MainActivity).enableAccessibilityForTopNav(true)
    }
}

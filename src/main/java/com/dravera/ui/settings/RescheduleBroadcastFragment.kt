/*
 * Shows the user's broadcast options in a list and saves whichever one they pick. If the user has
 * no cached options, a loading spinner is shown while user info loads, and the list is built once
 * the view model delivers a non-empty list. Tapping a row sends the update through
 * userInfoViewModel and observes the result. On success it logs an analytics event, stores the
 * payload on the user and saves it to prefs, shows a toast and closes the screen. On failure it
 * hides the progress bar and shows a message, leaving the screen open.
 */
package com.dravera.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravera.core.api.Status
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.model.FormSelection
import com.dravera.ui.R
import com.dravera.ui.util.ViewUtils
import com.dravera.ui.util.getMostCommonBroadcast
import me.zhanghai.android.materialprogressbar.MaterialProgressBar

class RescheduleBroadcastFragment : BaseSettingsFragment() {
    override fun getFragmentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_reschedule_broadcast, container, false)

        ViewCompat.setAccessibilityHeading(view.findViewById(R.id.title_text_view), true)

        // Read once when the view is created, then used both for loading the options and for each
        // later update.
        val userId: String = userManager.user.id
        val progressBar = view.findViewById<MaterialProgressBar>(R.id.progress_bar)
        val loadingProgress = view.findViewById<ProgressBar>(R.id.loading_progress_bar)
        val broadcastRecyclerView = view.findViewById<RecyclerView>(R.id.broadcast_recycler_view)
        broadcastRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        val broadcastOptions = userManager.user.broadcastOptions
        // No cached options: load the user info and wait for the options to arrive
        if (broadcastOptions.isNullOrEmpty()) {
            loadingProgress.visibility = View.VISIBLE
            // The observer is bound to this view's lifecycle, so it is removed when the view is
            // destroyed.
            userInfoViewModel
                .broadcastOptionsLiveData
                .observe(viewLifecycleOwner) { freshBroadcastOptions: List<FormSelection>? ->
                    if (freshBroadcastOptions.isNullOrEmpty()) {
                        // A null or empty emission is ignored, so the spinner stays visible. Each
                        // non-empty emission rebuilds the adapter.
                        return@observe
                    }
                    loadingProgress.visibility = View.GONE
                    setAdapter(userId, freshBroadcastOptions, progressBar, broadcastRecyclerView)
                }
            userInfoViewModel.loadUserInfo(userId, requireContext())
        } else {
            setAdapter(userId, broadcastOptions, progressBar, broadcastRecyclerView)
        }

        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }
        return view
    }

    /**
     * Compares the payload against the check-in payload strings to pick an event name. A payload
     * that matches none of them logs nothing.
     */
    private fun logEvent(payload: String) {
        val analyticsManager = AnalyticsManager.getInstance(requireContext())
        when (payload) {
            getString(R.string.checkin_mrng_payload) -> {
                analyticsManager.logEvent("settings_checkin_morning")
            }
            getString(R.string.checkin_day_payload) -> {
                analyticsManager.logEvent("settings_checkin_day")
            }
            getString(R.string.checkin_eve_payload) -> {
                analyticsManager.logEvent("settings_checkin_evening")
            }
            getString(R.string.checkin_night_payload) -> {
                analyticsManager.logEvent("settings_checkin_night")
            }
            getString(R.string.checkin_random_payload) -> analyticsManager.logEvent(
                "settings_checkin_woebotschoice"
            )
        }
    }

    private fun setAdapter(
        userId: String, broadcastOptions: List<FormSelection>,
        progressBar: View, broadcastRecyclerView: RecyclerView
    ) {
        // The adapter receives two indices: the row to highlight as the default and the row to
        // mark as currently selected.
        var selected: Int
        val default: Int = getMostCommonBroadcast(broadcastOptions)
        selected = broadcastOptions.indexOfFirst { it.payload ==  userManager.user.broadcastPayload}
        // indexOfFirst returns -1 when no option's payload equals the user's saved payload, for
        // example when nothing is saved yet. The most common option then becomes the selection.
        if (selected == -1) selected = default

        broadcastRecyclerView.adapter = RescheduleBroadcastAdapter(broadcastOptions, default, selected) { position ->
            val payload = broadcastOptions[position].payload

            // Each tap starts its own update, and the LiveData it returns is observed for the rest
            // of this view's lifetime.
            val updateResponse = userInfoViewModel.updateBroadcast(userId, payload)
            updateResponse.observe(
                viewLifecycleOwner
            ) { userInfoResource ->
                when (userInfoResource.status!!) {
                    Status.LOADING -> progressBar.visibility = View.VISIBLE
                    // The payload is written to the user and saved to prefs only after the server
                    // confirms the change.
                    Status.SUCCESS -> {
                        logEvent(payload)
                        val user = userManager.user
                        user.broadcastPayload = payload
                        userManager.saveUserToPrefs(user)
                        progressBar.visibility = View.INVISIBLE
                        ViewUtils.displayToast(
                            requireContext(),
                            resources.getString(R.string.bd_success),
                            Toast.LENGTH_SHORT
                        )
                        // Returns to the previous settings screen once the new choice is stored.
                        parentFragmentManager.popBackStack()
                    }
                    // Only hides the progress bar and warns the user, so they stay on the list and
                    // can pick another option.
                    Status.ERROR_INVALID_BROADCAST -> {
                        progressBar.visibility = View.INVISIBLE
                        ViewUtils.displayToast(
                            requireContext(),
                            resources.getString(R.string.bd_invalid),
                            Toast.LENGTH_LONG
                        )
                    }
                    Status.INTERNET_ERROR -> {
                        progressBar.visibility = View.INVISIBLE
                        ViewUtils.showInternetConnectionError(requireContext())
                    }
                    else -> {
                        progressBar.visibility = View.INVISIBLE
                        ViewUtils.displayToast(
                            requireContext(),
                            resources.getString(R.string.general_something_went_wrong),
                            Toast.LENGTH_LONG
                        )
                    }
                }
            }
        }
    }
}

/*
 * Lets the user choose a new check-in time from the broadcast options and sends the choice to the
 * server. getFragmentView reads the user id and gets the option list from BroadcastUtils. It gives
 * the adapter a listener that calls updateBroadcast on the activity-scoped UserInfoViewModel and
 * observes the result for the view's lifetime. LOADING shows the progress bar; SUCCESS logs an
 * analytics event, shows a toast and leaves the screen; every other status hides the bar and
 * reports the failure. logEvent maps the payload back to an event name by comparing it with the
 * payload string resources.
 */
package io.pritafen.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pritafen.MainActivity
import com.pritafen.R
import com.dravera.core.api.Status
import com.dravera.core.manager.UserManager

import io.pritafen.manager.AnalyticsManager
import io.pritafen.util.BroadcastUtils
import io.pritafen.util.ViewUtils
import io.pritafen.viewmodel.UserInfoViewModel

import me.zhanghai.android.materialprogressbar.MaterialProgressBar

class RescheduleBroadcastFragment : BaseSettingsFragment() {

    override fun getFragmentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_reschedule_broadcast, container, false)
        val context = requireContext()
        val userManager = UserManager.getInstance(context)
        // The user id is read once when the view is built, and the listener reuses it for every
        // later tap.
        val userId = userManager.userId()
        val progressBar = view.findViewById<MaterialProgressBar>(R.id.progress_bar)
        val applicationContext = mainActivity.applicationContext
        val broadcastUtils = BroadcastUtils(applicationContext)
        val broadcasts = broadcastUtils.broadcasts
        // Sends the selected check-in time to the server
        val listener: (String) -> Unit = { broadcast ->
            val viewModel = ViewModelProvider(mainActivity).get(UserInfoViewModel::class.java)
            val updateBroadcastObserver = viewModel.updateBroadcast(userId, broadcast)
            updateBroadcastObserver.observe(viewLifecycleOwner, { resource ->
                when (resource.status) {
                    // The bar stays visible until another status arrives; every other branch sets
                    // it to INVISIBLE, which keeps its layout space.
                    Status.LOADING -> {
                        progressBar.visibility = View.VISIBLE
                    }
                    Status.SUCCESS -> {
                        // The event is logged only after the server reports success, so failed or
                        // rejected choices are not counted.
                        logEvent(broadcast)
                        progressBar.visibility = View.INVISIBLE
                        val toastMessage = resources.getString(R.string.bd_success)
                        ViewUtils.displayToast(mainActivity, toastMessage, Toast.LENGTH_SHORT)
                        // Close the broadcast reschedule fragment
                        mainActivity.fragmentBackNav()
                    }
                    // A rejected payload leaves the screen open so another option can be chosen,
                    // and the long toast gives more time to read the message.
                    Status.ERROR_INVALID_BROADCAST -> {
                        progressBar.visibility = View.INVISIBLE
                        val toastMessage = resources.getString(R.string.bd_invalid)
                        ViewUtils.displayToast(mainActivity, toastMessage, Toast.LENGTH_LONG)
                    }
                    Status.INTERNET_ERROR -> {
                        progressBar.visibility = View.INVISIBLE
                        ViewUtils.showInternetConnectionError(mainActivity)
                    }
                    else -> {
                        // Any status not matched above ends up here and shows the generic error
                        // message.
                        progressBar.visibility = View.INVISIBLE
                        val toastMessage = resources.getString(R.string.general_something_went_wrong)
                        ViewUtils.displayToast(mainActivity, toastMessage, Toast.LENGTH_LONG)
                    }
                }
            })
        }
        // All rows share this one listener; each tap starts a new request and adds an observer for
        // the result of that tap.
        val broadcastViewAdapter = RescheduleBroadcastAdapter(broadcasts, listener)
        val broadcastRecyclerView =
            view.findViewById<RecyclerView>(R.id.broadcast_recycler_view)
        broadcastRecyclerView.apply {
            adapter = broadcastViewAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        view.findViewById<Toolbar>(R.id.toolbar)
            .setNavigationOnClickListener { mainActivity.fragmentBackNav() }
        return view
    }

    /**
     * Compares against string resources, so payloads must equal those resources exactly; a payload
     * that matches none logs nothing. For example, a payload equal to checkin_night_payload logs
     * settings_checkin_night.
     */
    private fun logEvent(payload: String) {
        // requireContext throws if the fragment is detached; the call comes from an observer tied
        // to viewLifecycleOwner, which only delivers results while the view exists.
        val context = requireContext()
        val analyticsManager = AnalyticsManager.getInstance(context)
        if (payload == getString(R.string.checkin_mrng_payload)) {
            analyticsManager.logEvent("settings_checkin_morning")
        } else if (payload == getString(R.string.checkin_day_payload)) {
            analyticsManager.logEvent("settings_checkin_day")
        } else if (payload == getString(R.string.checkin_eve_payload)) {
            analyticsManager.logEvent("settings_checkin_evening")
        } else if (payload == getString(R.string.checkin_night_payload)) {
            analyticsManager.logEvent("settings_checkin_night")
        } else if (payload == getString(R.string.checkin_random_payload)) {
            analyticsManager.logEvent("settings_checkin_woebotschoice")
        }
    }

    /**
     * Cast on each access, so it only works while the fragment is attached to a MainActivity.
     */
    override val mainActivity: MainActivity
        get() = activity as MainActivity
}

/*
 * Shows the notification options from the current user's settings. When one is tapped, it logs the
 * choice, passes the option's title and payload back as a fragment result, and closes the screens.
 * The adapter draws the list; this fragment supplies the data and the tap handling.
 */
package com.dravera.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dravera.ui.R

class NotificationsSettingsFragment : BaseSettingsFragment() {

    override fun getFragmentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_notifications_settings, container, false)
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }

        view.findViewById<TextView>(R.id.text_title).text = userManager.user.notificationsSettings.title

        val notificationsRecyclerView: RecyclerView = view.findViewById(R.id.notifications_recycler_view)
        // Each tap logs an analytics event with the option's title and payload before the result
        // is sent, so the event is recorded even though the screen closes right after.
        notificationsRecyclerView.adapter = NotificationsSettingsAdapter(userManager.user.notificationsSettings.options) {title, payload ->
            analyticsManager.logEvent(
                "settings_schedule_notification",
                mapOf("Title" to title, "Payload" to payload)
            )

            // The result goes to whichever listener is registered for this key on the same parent
            // fragment manager. The accessibility flag travels alongside the title and payload.
            parentFragmentManager.setFragmentResult("new_message_key", bundleOf(
                "message_arg" to title,
                "payload_arg" to payload,
                "announce_accessibility_arg" to true))
            // Leave both the options screen and the settings screen beneath it
            parentFragmentManager.popBackStack()
            parentFragmentManager.popBackStack()
        }

        // Without a layout manager, the RecyclerView lays out no items.
        val linearLayoutManager = LinearLayoutManager(notificationsRecyclerView.context)

        notificationsRecyclerView.layoutManager = linearLayoutManager

        return view
    }
}

/*
 * Shows the security settings screen. The toolbar's back button pops the back stack. Tapping the
 * biometric text swaps the settings container to a BiometricSecurityFragment created with true,
 * adds it to the back stack so back returns here, and announces the biometric title. The title is
 * marked as an accessibility heading, and ViewUtils adjusts click announcements.
 */
package com.dravera.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.dravera.ui.R
import com.dravera.ui.util.ViewUtils

class SecurityFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_security, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }
        view.findViewById<TextView>(R.id.text_biometric).setOnClickListener { v: View ->
            parentFragmentManager
                .beginTransaction()
                .setCustomAnimations(0, 0, 0, 0)
                .replace(
                    R.id.settings_fragment_container_view,
                    BiometricSecurityFragment.newInstance(true)
                )
                .addToBackStack("BiometricSecurityFragment")
                .commit()
            // Tells screen-reader users which screen they are moving to.
            v.announceForAccessibility(getString(R.string.security_biometric_title))
        }

        ViewCompat.setAccessibilityHeading(view.findViewById(R.id.text_title), true)
        ViewUtils.removeClickActionAnnouncement(view)
    }
}

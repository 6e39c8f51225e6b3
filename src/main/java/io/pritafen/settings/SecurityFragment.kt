/*
 * Shows the security settings screen: its toolbar goes back through the activity, and its
 * biometric entry opens BiometricSecurityFragment through the activity's fragmentNavigation.
 * Unlike the other settings screens, it extends Fragment directly and declares its own
 * mainActivity accessor.
 */
package io.pritafen.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.pritafen.MainActivity
import com.pritafen.R

class SecurityFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_security, container, false)
        view.findViewById<Toolbar>(R.id.toolbar)
            .setNavigationOnClickListener { mainActivity.fragmentBackNav() }
        // Switch to BiometricSecurityFragment
        view.findViewById<TextView>(R.id.text_biometric)
            .setOnClickListener {
                // Each tap builds a new BiometricSecurityFragment and passes this screen's name as
                // the string argument.
                mainActivity.fragmentNavigation(
                    BiometricSecurityFragment(),
                    "SecurityFragment",
                    0,
                    0,
                    0,
                    0,
                    false
                )
            }
        return view
    }

    /**
     * Cast on each access, so a tap throws unless the fragment is attached to a MainActivity.
     */
    private val mainActivity: MainActivity
        get() = activity as MainActivity
}

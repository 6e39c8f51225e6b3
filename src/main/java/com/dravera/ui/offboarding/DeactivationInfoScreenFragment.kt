package com.dravera.ui.offboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import com.dravera.core.model.DeactivationScreenButtons
import com.dravera.ui.R
import com.dravera.ui.util.RepositoryUtil
import com.dravera.ui.viewmodel.UserInfoViewModel

/**
 * A [Fragment] subclass to display the DeactivationScreenInfo
 * responsible for the retrieval of the data required from a passed in nav arg and
 * displaying its title and text sections
 */

class DeactivationInfoScreenFragment : Fragment() {

    private lateinit var userInfoViewModel: UserInfoViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userInfoViewModel = UserInfoViewModel.getInstance(RepositoryUtil.getPritafenRepository(requireContext()))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_deactivation_info_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is null when there are no arguments or no parcelable under DEACTIVATION_SCREEN_ARG.
        // The screen then shows only the toolbar.
        val deactivationScreen =
            arguments?.let { BundleCompat.getParcelable(it, DEACTIVATION_SCREEN_ARG, DeactivationScreenButtons::class.java) }

        // Initialize toolbar and set listener to close fragment
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.title = ""
        // The casts above require the host to be an AppCompatActivity. Back navigation pops the
        // entry added by DeactivationScreenFragment, which plays its reverse slide animations.
        toolbar.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }

        // Bind & display screen section data (if sent)
        if (deactivationScreen != null) {

            // Set title text
            val screenTitle = view.findViewById<TextView>(R.id.offboarding_info_screen_title)
            // The chosen button's navigationTitle becomes this screen's title.
            screenTitle?.text = deactivationScreen.navigationTitle

            // Bind & display the text sections of this screen (if available)
            deactivationScreen.screenText?.apply {
                // A null or empty list leaves the text layout as inflated. "left" is the only
                // value this screen passes.
                if (this.isNotEmpty()) {
                    // extract views
                    val offboardingTextLayout = view.findViewById<ViewGroup>(R.id.offboarding_info_text_layout)

                    // populate text views
                    offboardingTextLayout?.setDeactivationScreenText(this, this@DeactivationInfoScreenFragment, "left")
                }
            }
        }
    }
}

package com.dravera.ui.offboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.dravera.core.manager.AnalyticsManager
import com.dravera.core.manager.UserManager
import com.dravera.core.model.DeactivationScreen
import com.dravera.core.model.DeactivationScreenButtons
import com.dravera.ui.R
import com.dravera.ui.extensions.isDarkTheme
import com.dravera.ui.util.ImageUtils
import com.dravera.ui.util.RepositoryUtil
import com.dravera.ui.viewmodel.UserInfoViewModel

/**
 * A [Fragment] subclass to display the DeactivationScreen
 * responsible for the retrieval of the data required from a passed in nav arg and
 * setting the click listeners for both buttons (if applicable)
 */
class DeactivationScreenFragment : Fragment() {

    private lateinit var userManager: UserManager
    private lateinit var userInfoViewModel: UserInfoViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userManager = UserManager.getInstance(requireContext())
        userInfoViewModel = UserInfoViewModel.getInstance(RepositoryUtil.getPritafenRepository(requireContext()))
    }

    override fun onResume() {
        super.onResume()
        // User info is reloaded on every resume, but only when a user id exists. An empty id skips
        // the request.
        userManager.user.id.takeIf { it.isNotEmpty() }?.let {
            userInfoViewModel.loadUserInfo(it, requireContext())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_deactivation_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a DeactivationScreen argument, only the layout and the analytics event appear.
        // No text, images or click listeners are bound.
        val deactivationScreen = arguments?.let { BundleCompat.getParcelable(it, DEACTIVATION_SCREEN_ARG, DeactivationScreen::class.java) }

        // Log view
        AnalyticsManager.getInstance(requireContext()).logScreenView("gen_deactivation")

        // Bind & display screen section data (if sent)
        if (deactivationScreen != null) {

            // Set title text
            val screenTitle = view.findViewById<TextView>(R.id.offboarding_screen_title)
            screenTitle?.text = deactivationScreen.title

            // Bind & display logo image
            if (requireActivity().isDarkTheme()) {
                // Only the logo for the current theme is bound. If that one is null, the image
                // view keeps its layout default even when the other theme's logo exists.
                deactivationScreen.logoDarkTheme?.let {
                    val logoImageView = view.findViewById<ImageView>(R.id.offboarding_screen_image)
                    ImageUtils.bindImageUrlToImageView(it, logoImageView, requireContext())
                }
            } else {
                deactivationScreen.logoLightTheme?.let {
                    val logoImageView = view.findViewById<ImageView>(R.id.offboarding_screen_image)
                    ImageUtils.bindImageUrlToImageView(it, logoImageView, requireContext())
                }
            }

            // Bind & display the text sections of this screen
            deactivationScreen.screenText?.apply {
                if (this.isNotEmpty()) {
                    // extract views
                    val offboardingTextLayout = view.findViewById<ViewGroup>(R.id.offboarding_text_layout)

                    // populate text views
                    offboardingTextLayout?.setDeactivationScreenText(this, this@DeactivationScreenFragment, "center")
                }
            }

            // Handle the button views/clicks (button data may be missing)
            val helplineSupportButton = deactivationScreen.screenButtons?.getOrNull(0)
            // Buttons are matched by position: index 0 is helplines and index 1 is more info. A
            // null or shorter list gives null here.
            val moreInfoButton = deactivationScreen.screenButtons?.getOrNull(1)

            // Bind the helpline support button data and handle onClick
            // bind the button text
            if (!helplineSupportButton?.buttonText.isNullOrEmpty()) {
                // A null or empty button text keeps the layout's own text.
                view.findViewById<TextView>(R.id.offboarding_helplines_support_button_text).text = helplineSupportButton?.buttonText
            }
            // navigate to the next screen (when clicked)
            view.findViewById<LinearLayout>(R.id.offboarding_helplines_support_button)?.setOnClickListener {
                // The listener is set even when the button data is null. The info screen then gets
                // a null argument and shows only its toolbar. The parent's id is the container
                // replaced, so this view must sit directly in it.
                handleButtonOnClick(helplineSupportButton, (view.parent as ViewGroup).id, "DeactivationScreenHelplines")
            }

            // Bind the more info button data and handle onClick
            // bind the button text
            if (!moreInfoButton?.buttonText.isNullOrEmpty()) {
                view.findViewById<TextView>(R.id.offboarding_learn_more_button_text).text = moreInfoButton?.buttonText
            }
            // navigate to the next screen (when clicked)
            view.findViewById<LinearLayout>(R.id.offboarding_learn_more_button)?.setOnClickListener {
                handleButtonOnClick(moreInfoButton, (view.parent as ViewGroup).id, "DeactivationScreenMoreInfo")
            }

            // Bind the resume button text and handle onClick
            deactivationScreen.resumeMembership?.apply {
                // The resume button only becomes visible when both text and payload are non-empty.
                if (!this.buttonText.isNullOrEmpty() &&
                    !this.payload.isNullOrEmpty()
                ) {
                    view.findViewById<Button>(R.id.resume_button).apply {
                        text = deactivationScreen.resumeMembership?.buttonText
                        // The payload goes to whatever listener the parent FragmentManager
                        // registered for "resume_membership_key". That listener must read it under
                        // "payload_arg".
                        setOnClickListener {
                            // pass back the payload data
                            parentFragmentManager.setFragmentResult(
                                "resume_membership_key",
                                bundleOf("payload_arg" to deactivationScreen.resumeMembership?.payload)
                            )
                        }
                        visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Replaces this screen with DeactivationInfoScreenFragment. The back-stack name records which
     * button opened it, and the second pair of animations plays on pop.
     */
    private fun handleButtonOnClick(
        deactivationScreenButton: DeactivationScreenButtons?,
        parentId: Int,
        name: String
    ) {

        val dsButtonInfoFragment = DeactivationInfoScreenFragment().apply {
            val bundle = Bundle().apply {
                // A null button is stored as a null parcelable, which the info screen reads back
                // as null.
                putParcelable(DEACTIVATION_SCREEN_ARG, deactivationScreenButton)
            }
            arguments = bundle
        }

        parentFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
            .replace(parentId, dsButtonInfoFragment)
            .addToBackStack(name)
            .commit()
    }
}

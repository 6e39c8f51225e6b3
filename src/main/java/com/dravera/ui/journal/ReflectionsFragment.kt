/*
 * Shows a reflections menu with two cards, one for the mood tracker and one for the gratitude
 * journal, and both cards come from the same item layout. onViewCreated fills each card's title,
 * subtitle and image and sets its accessibility labels. It also wires up clicks that log an
 * analytics event and then call fragmentNavigation. That method swaps the chosen fragment into the
 * bottom_sheet container and adds the swap to the back stack, so pressing back returns here. The
 * close image belongs to the hosting activity, not to this fragment's view.
 */
package com.dravera.ui.journal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.dravera.core.manager.AnalyticsManager
import com.dravera.ui.R
import com.dravera.ui.extensions.setMarginTop
import com.dravera.ui.extensions.setUpBackStackAccessibility
import com.dravera.ui.util.ViewUtils

class ReflectionsFragment: Fragment() {
    /**
     * Assigned in onViewCreated before either click listener is attached, so both handlers can use
     * it.
     */
    private lateinit var analyticsManager: AnalyticsManager
    
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_reflections, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Looked up on the activity because the close button lives outside this fragment's layout.
        // It is tinted white and given focus.
        val closeSheetImage = requireActivity().findViewById<ImageView>(R.id.close_sheet_image_view)
        closeSheetImage.setColorFilter(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
        closeSheetImage.requestFocus()

        val closeImageView = view.findViewById<ImageView>(R.id.reflections_image_view)
        val moodLayout = view.findViewById<ViewGroup>(R.id.reflection_mood_layout)
        // Both cards reuse the same ids from one item layout, so each lookup is scoped to its own
        // card's ViewGroup. A search from view would return only the first match.
        val moodTitle = moodLayout.findViewById<TextView>(R.id.reflection_item_title)
        val moodSubtitle = moodLayout.findViewById<TextView>(R.id.reflection_item_subtitle)
        val moodImage = moodLayout.findViewById<ImageView>(R.id.reflection_item_image)
        moodImage.contentDescription = getString(R.string.reflections_mood_tracker_title)

        val gratitudeLayout = view.findViewById<ViewGroup>(R.id.reflection_gratitude_layout)
        val gratitudeTitle = gratitudeLayout.findViewById<TextView>(R.id.reflection_item_title)
        val gratitudeSubtitle = gratitudeLayout.findViewById<TextView>(R.id.reflection_item_subtitle)
        val gratitudeImage = gratitudeLayout.findViewById<ImageView>(R.id.reflection_item_image)
        gratitudeImage.contentDescription = getString(R.string.reflections_gratitude_title)

        val journalTitle = view.findViewById<TextView>(R.id.journal_title_text_view)

        analyticsManager = AnalyticsManager.getInstance(requireActivity())

        closeImageView.setMarginTop(0)

        moodTitle.text = getString(R.string.reflections_mood_tracker_title)
        moodSubtitle.text = getString(R.string.reflections_mood_tracker_subtitle)
        // Glide is handed a Drawable that is already loaded and places it into the card image.
        Glide.with(requireActivity())
            .load(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.image_moodlog,
                    null
                )
            )
            .into(moodImage)

        gratitudeTitle.text = getString(R.string.reflections_gratitude_title)
        gratitudeSubtitle.text = getString(R.string.reflections_gratitude_subtitle)
        Glide.with(requireActivity())
            .load(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.image_gratitude,
                    null
                )
            )
            .into(gratitudeImage)

        // Both cards log the same event name and differ only in their key and name parameters, so
        // the analytics data can tell the two choices apart.
        moodLayout.setOnClickListener {
            analyticsManager.logEvent(
                "navref_selected_reflection",
                hashMapOf(
                    "reflection_key" to "mood_tracker",
                    "reflection_name" to "mood tracker"
                )
            )
            fragmentNavigation(GraphFragment(), "FRAG_GRAPH")
        }

        gratitudeLayout.setOnClickListener {
            // Speaks the gratitude title to screen readers before the fragment is swapped.
            it.announceForAccessibility(getString(R.string.reflections_gratitude_title))
            analyticsManager.logEvent(
                "navref_selected_reflection",
                hashMapOf(
                    "reflection_key" to "gratitude_journal",
                    "reflection_name" to "gratitude journal"
                )
            )
            fragmentNavigation(GratitudeJournalFragment(), "FRAG_GRAT")
        }
        // Both cards get the same role string, each with its own action string.
        ViewUtils.setAccessibilityDelegate(
            moodLayout,
            getString(R.string.button),
            getString(R.string.view_mood_tracker),
        )
        ViewUtils.setAccessibilityDelegate(
            gratitudeLayout,
            getString(R.string.button),
            getString(R.string.view_gratitude_journal),
        )
        ViewCompat.setAccessibilityHeading(journalTitle, true)
        setUpBackStackAccessibility(
            parentFragmentManager,
            this,
            listOf(
                view.findViewById<View>(R.id.reflections_layout),
                closeSheetImage
            )
        )
    }

    /**
     * Zero for all four animation ids turns off the enter, exit, pop-enter and pop-exit
     * animations. replace removes whatever fragment holds bottom_sheet, and addToBackStack lets
     * back restore it. name, such as "FRAG_GRAPH", becomes the back-stack entry name that
     * popBackStack can target.
     */
    private fun fragmentNavigation(fragmentTo: Fragment, name: String?) {

        parentFragmentManager
            .beginTransaction()
            .setCustomAnimations(0, 0, 0, 0)
            .replace(R.id.bottom_sheet, fragmentTo)
            .addToBackStack(name)
            .commit()
    }
}

/*
 * Builds the reflections menu with two entries, mood tracker and gratitude journal, each filled
 * from a shared item layout. Each entry's title, subtitle and image are found inside that entry's
 * own group. Tapping an entry logs an analytics event, closes the bottom sheet and asks
 * MainActivity to show the matching fragment with zero values and false. Accessibility for the top
 * navigation is switched off when the view is built and switched back on in onDestroyView, so the
 * two calls pair over the view's lifetime. Every cast of activity assumes the host is MainActivity
 * and throws otherwise.
 */
package io.pritafen.journal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.pritafen.MainActivity
import com.pritafen.R
import io.pritafen.extensions.setMarginTop
import io.pritafen.manager.AnalyticsManager
import io.pritafen.util.ViewUtils

class ReflectionsFragment : Fragment() {

    private lateinit var analyticsManager: AnalyticsManager
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_reflections, container, false)

        val imageView = view.findViewById<ImageView>(R.id.reflections_image_view)

        // Both entries reuse the same item ids, so each child is looked up inside its own group; a
        // lookup on the whole view would return the first match for both entries.
        val moodTrackerLayout = view.findViewById<ViewGroup>(R.id.reflection_item_mood)
        val moodTrackerTitleView =
            moodTrackerLayout.findViewById<TextView>(R.id.reflection_item_title)
        val moodTrackerTextView =
            moodTrackerLayout.findViewById<TextView>(R.id.reflection_item_subtitle)
        val moodTrackerImageView = moodTrackerLayout.findViewById<ImageView>(R.id.reflection_item_image)

        val gratitudeLayout = view.findViewById<ViewGroup>(R.id.reflection_item_gratitude)
        val gratitudeTitleView =
            gratitudeLayout.findViewById<TextView>(R.id.reflection_item_title)
        val gratitudeTextView =
            gratitudeLayout.findViewById<TextView>(R.id.reflection_item_subtitle)
        val gratitudeImageView = gratitudeLayout.findViewById<ImageView>(R.id.reflection_item_image)

        (activity as MainActivity).enableAccessibilityForTopNav(false)

        // Must be set before any click listener can fire, since both listeners read this lateinit
        // field and it throws if unset.
        analyticsManager = AnalyticsManager.getInstance(requireActivity())

        imageView.setMarginTop(0)

        moodTrackerTitleView.text = getString(R.string.reflections_mood_tracker_title)
        moodTrackerTextView.text = getString(R.string.reflections_modd_tracker_subtitle)
        Glide.with(requireActivity())
            .load(resources.getDrawable(R.drawable.image_moodlog, null))
            .into(moodTrackerImageView)

        gratitudeTitleView.text = getString(R.string.reflections_gratitude_title)
        gratitudeTextView.text = getString(R.string.reflections_gratitude_subtitle)
        Glide.with(requireActivity())
            .load(resources.getDrawable(R.drawable.image_gratitude, null))
            .into(gratitudeImageView)

        // After navigating, this handler turns top-nav accessibility off again, which the
        // gratitude handler does not do.
        moodTrackerLayout.setOnClickListener {
            analyticsManager.logEvent("navref_selected_reflection", hashMapOf(
                "reflection_key" to "mood_tracker",
                "reflection_name" to "mood tracker"
            ))
            (activity as MainActivity).closeBottomSheet()

            (activity as MainActivity).fragmentNavigation(
                GraphFragment(), "FRAG_GRAPH",
                0,
                0,
                0,
                0, false
            )

            (activity as MainActivity).enableAccessibilityForTopNav(false)
        }

        gratitudeLayout.setOnClickListener {
            analyticsManager.logEvent("navref_selected_reflection", hashMapOf(
                "reflection_key" to "gratitude_journal",
                "reflection_name" to "gratitude journal"
            ))
            (activity as MainActivity).closeBottomSheet()
            (activity as MainActivity).fragmentNavigation(
                GratitudeJournalFragment(), "FRAG_GRAT",
                0,
                0,
                0,
                0, false
            )
        }

        // The button role and spoken description go on these layout ids, found in the whole view
        // rather than inside the item groups that hold the click listeners.
        val moodLayout = view.findViewById<View>(R.id.reflection_mood_layout)
        ViewUtils.setAccessibilityDelegate(
            moodLayout,
            getString(R.string.button),
            getString(R.string.view_mood_tracker)
        )
        val gratitudeJournalLayout =
            view.findViewById<View>(R.id.reflection_gratitude_layout)
        ViewUtils.setAccessibilityDelegate(
            gratitudeJournalLayout,
            getString(R.string.button),
            getString(R.string.view_gratitude_journal)
        )

        return view
    }

    /**
     * Undoes the enableAccessibilityForTopNav(false) call made in onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as MainActivity).enableAccessibilityForTopNav(true)
    }
}

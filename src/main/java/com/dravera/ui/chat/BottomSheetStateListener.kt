/*
 * Reacts to a bottom sheet's drag to switch the chat fragment's background and status bar color,
 * snap the sheet fully open, and close the panel when it is swiped down. onSlide writes each
 * offset into fragment.bottomSheetOffset, and onStateChanged reads that value on the next state
 * change, so the two callbacks share it. The shared bottomSheetExpanded ref makes the background
 * transition start or reverse only once per crossing of the 0.8 offset.
 */
package com.dravera.ui.chat

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.jvm.internal.Ref

class BottomSheetStateListener(private val closeSheetImageView: ImageView, private val fragment: ChatFragment, private val bottomSheetExpanded: Ref.BooleanRef, private val expandedBgColor: Int) :
    BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // The close image's tag carries the panel's info; when it is empty, state changes are
        // ignored, while onSlide still runs.
        val hasScreenId: Boolean = closeSheetImageView.tag.toString().isNotEmpty()

        if (hasScreenId) {
            when (newState) {
                BottomSheetBehavior.STATE_SETTLING -> {
                    // Expand the sheet fully once it has been pulled up far enough
                    if (fragment.bottomSheetOffset > 0.85F) {
                        fragment.bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    // Restore the background when collapsing from the fully open sheet
                    if (fragment.bottomSheetOffset == 1.0F) {
                        fragment.reverseFragmentBgTransition()
                    }
                }
            }
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // Each branch also checks the flag, so hovering near the threshold does not repeat the
        // transition: sliding from 0.79 to 0.81 starts it once, and dropping back to 0.79 reverses
        // it once.
        if (bottomSheetExpanded.element && slideOffset < 0.8F) {
            fragment.reverseFragmentBgTransition()
            bottomSheetExpanded.element = false
            val statusWindow = fragment.activity?.window
            // The status bar color is written only when it differs; a null activity skips both the
            // read and the write.
            if (statusWindow?.statusBarColor != Color.TRANSPARENT) {
                statusWindow?.statusBarColor = Color.TRANSPARENT
            }
        } else if (!bottomSheetExpanded.element && slideOffset >= 0.8F) {
            fragment.startFragmentBgTransition()
            bottomSheetExpanded.element = true
            val statusWindow = fragment.activity?.window
            if (statusWindow?.statusBarColor != expandedBgColor) {
                statusWindow?.statusBarColor = expandedBgColor
            }
        }
        // At an offset of exactly 0, a sheet closed by the button only has its buttonClosed flag
        // reset; otherwise the close is logged as a swipe and the back stack is popped.
        if (slideOffset == 0F) {
            if (!fragment.buttonClosed) {
                // A tag without a second comma-separated part logs an empty panel name.
                val navInfo = closeSheetImageView.tag.toString().split(",")

                fragment.analyticsManager.logEvent(
                    "nav_closed_panel",
                    hashMapOf(
                        "panel_key" to navInfo[0],
                        "panel_name" to navInfo.getOrElse(1) { "" },
                        "close_type" to "swipe_down"
                    )
                )
                fragment.parentFragmentManager.popBackStack()
            } else {
                fragment.buttonClosed = false
            }
        }
        // Saved after the checks above, so the next onStateChanged sees the latest offset; for
        // example, a sheet that settles after release at 0.9 is expanded fully.
        fragment.bottomSheetOffset = slideOffset
    }
}

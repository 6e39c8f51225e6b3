/*
 * Narrows CheckInDialogAdapter's selection handling so that only a real change of broadcast
 * reaches the callback.
 */
package com.dravera.ui.settings

import com.dravera.core.model.FormSelection

class RescheduleBroadcastAdapter(selectionList: List<FormSelection>,
                                 mostCommon: Int,
                                 selectedPosition: Int,
                                 private val selectedBroadcast: (position: Int) -> Unit) :
    CheckInDialogAdapter(selectionList, mostCommon, selectedPosition, selectedBroadcast) {

    override fun onBroadcastSelected(newPosition: Int) {
        // A position of -1, or the one already selected, returns early, so reselecting the current
        // choice fires nothing.
        if (newPosition == -1 || newPosition == selectedPosition) { return }
        selectedBroadcast(newPosition)
    }
}

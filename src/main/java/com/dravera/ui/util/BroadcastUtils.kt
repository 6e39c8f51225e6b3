/*
 * Finds, among broadcast options, the first index flagged most common (-1 if none) and the text of
 * the option matching the user's payload (null if none).
 */
package com.dravera.ui.util

import com.dravera.core.model.FormSelection
import com.dravera.core.model.User

fun getMostCommonBroadcast(selectionList: List<FormSelection>) : Int {
    for (i in selectionList.indices) {
        val formSelection = selectionList[i]
        if (formSelection.mostCommon == true) {
            return i
        }
    }
    return -1
}

fun getCurrentBroadcastText(user: User): String? {
    val found = user.broadcastOptions.find { it.payload == user.broadcastPayload }
    return found?.text
}

/*
 * Data holder for a broadcast: three Int image values for plain, selected and unselected display,
 * a payload, and nullable timeFrom, timeTo and specificTime.
 */
package io.pritafen.model

data class Broadcast(val broadcastImage: Int,
                     val period: String,
                     val timeFrom: String?,
                     val timeTo: String?,
                     val specificTime: Long?,
                     val payload: String,
                     val currentBroadcast: Boolean = false,
                     val broadcastImageSelected: Int,
                     val broadcastImageUnselected: Int)

/*
 * Describes one broadcast option with its image resources, time window and payload.
 */
package com.dravera.core.model

/**
 * Time fields may be null; currentBroadcast defaults to false.
 */
data class Broadcast(
        val broadcastImage: Int,
        val period: String,
        val timeFrom: String?,
        val timeTo: String?,
        val specificTime: Long?,
        val payload: String,
        val currentBroadcast: Boolean = false,
        val broadcastImageSelected: Int,
        val broadcastImageUnselected: Int
)

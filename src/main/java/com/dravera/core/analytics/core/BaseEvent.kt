/*
 * Declares the analytics event model: a sealed serializable base whose fields are filled in before
 * the event is queued.
 */
package com.dravera.core.analytics.core

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

enum class EventType { Track }

/**
 * Serialized polymorphically, so each event carries its serial name under "type".
 */
@Serializable
sealed class BaseEvent {
    abstract var userId: String?
    abstract var timestamp: Long
    abstract var appInfo: JsonObject
    abstract var anonymousId: String
    abstract var sessionStartTime: Long?
    abstract var sessionId: String
    abstract var type: EventType
    abstract var device: JsonObject
    abstract var eventId: String

    /**
     * Equality uses only type and userId, so two events of the same type for the same user compare
     * equal whatever their ids, timestamps or payloads; hashCode uses the same two fields so the
     * two stay consistent.
     */
    override fun equals(other: Any?): Boolean =
        other is BaseEvent && type == other.type && userId == other.userId

    override fun hashCode(): Int = 31 * type.hashCode() + (userId?.hashCode() ?: 0)
}

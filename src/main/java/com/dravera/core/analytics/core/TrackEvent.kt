/*
 * Defines the track event that kotlinx.serialization writes with snake_case keys, under the serial
 * name "track". Equality and hashing combine the BaseEvent checks with the event name and params.
 * The lateinit properties must be assigned before they are read or serialized.
 */
package com.dravera.core.analytics.core

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("track")
data class TrackEvent(
    @SerialName("event_name") var event: String,
    @SerialName("event_params") var eventParams: JsonObject
) : BaseEvent() {
    @SerialName("user_id") override var userId: String? = null
    @SerialName("event_timestamp") override var timestamp: Long = Instant.now().toEpochMilli()
    @SerialName("app_info") override lateinit var appInfo: JsonObject
    /**
     * Properties with defaults, such as this one and eventSchemaVersion, are left out of the JSON
     * when the Json instance does not encode defaults.
     */
    val platform: String = "Android"
    @SerialName("user_pseudo_id") override lateinit var anonymousId: String
    @SerialName("event_schema_version") val eventSchemaVersion: Int = 1
    @SerialName("session_start_timestamp") override var sessionStartTime: Long? = null
    @SerialName("session_id") override lateinit var sessionId: String
    /**
     * Transient keeps this out of the JSON, which is why it needs a default value.
     */
    @Transient override var type: EventType = EventType.Track
    override lateinit var device: JsonObject
    @SerialName("event_id") override lateinit var eventId: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // Only event and eventParams are added to what BaseEvent.equals checks; the other fields
        // declared in this class body are not compared here.
        if (!super.equals(other)) return false

        other as TrackEvent

        if (eventParams != other.eventParams) return false
        if (event != other.event) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + eventParams.hashCode()
        result = 31 * result + event.hashCode()
        return result
    }

    /**
     * Ids, timestamps and device data are left out of this text.
     */
    override fun toString(): String {
        return "TrackEvent(event=$event, eventParams=$eventParams)"
    }
}

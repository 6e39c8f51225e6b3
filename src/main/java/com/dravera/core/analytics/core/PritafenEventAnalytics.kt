/*
 * Collects events, stamps each with user, anonymous and session ids, runs the plugins over it,
 * then batches them for an HTTP post. Each public call hands its work to a single-thread executor
 * that all instances share through the companion, so userId, anonymousId and queue are only
 * touched on that thread and tasks run in the order they were submitted. The init task that loads
 * stored ids is submitted first, so every later task sees them.
 */
package com.dravera.core.analytics.core

import com.dravera.core.analytics.core.platform.plugins.logger.ConsoleTarget
import com.dravera.core.analytics.core.platform.plugins.logger.LogFilterKind
import com.dravera.core.analytics.core.platform.plugins.logger.LogMessage
import com.dravera.core.analytics.core.platform.plugins.logger.LogTarget
import com.dravera.core.analytics.core.platform.plugins.logger.LoggingType
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

private const val USER_ID = "UserId"
private const val ANONYMOUS_ID = "AnonymousId"

/**
 * Queues track events and posts them as a JSON array to configuration.apiHost once flushAt of them
 * wait, or on flush(). Every state change and upload runs in order on one background thread.
 */
class PritafenEventAnalytics(
    val configuration: Configuration,
    private val sessionManager: PritafenAnalyticsSessionManager
) {
    /**
     * A copy-on-write list lets add run on any thread while the executor iterates the plugins.
     */
    private val plugins = CopyOnWriteArrayList<Plugin>()
    internal val logTargets = CopyOnWriteArrayList<Pair<LoggingType, LogTarget>>(
        listOf(LoggingType.log to ConsoleTarget())
    )
    /**
     * A plain list, touched only inside background blocks, which run on the one executor thread.
     */
    private val queue = mutableListOf<BaseEvent>()
    /**
     * Lazy, so the provider first runs on the executor during init rather than on the constructing
     * thread.
     */
    private val storage by lazy { configuration.storageProvider.getStorage(configuration) }
    private var userId: String? = null
    /**
     * Set by the init task, which runs before any enqueue or reset task on the same executor, so
     * reads in those tasks find it set.
     */
    private lateinit var anonymousId: String

    init {
        background {
            // A stored empty string is read back as no user.
            userId = storage.getString(USER_ID, "").ifEmpty { null }
            // With no stored id, a fresh UUID is created and persisted through newAnonymousId.
            anonymousId = storage.getString(ANONYMOUS_ID, "").ifEmpty { newAnonymousId() }
        }
    }

    fun add(plugin: Plugin) {
        plugins.add(plugin)
        // setup runs on the caller's thread right away, not on the executor.
        plugin.setup(this)
    }

    fun track(name: String) = enqueue(name, JsonObject(emptyMap()))

    /**
     * The properties must encode to a JSON object: anything else makes jsonObject throw on the
     * caller's thread before any task is queued.
     */
    fun <T> track(name: String, properties: T, serializationStrategy: SerializationStrategy<T>) =
        enqueue(name, Json.encodeToJsonElement(serializationStrategy, properties).jsonObject)

    /**
     * Events enqueued before this call still get the previous userId, because their tasks run
     * first on the same executor.
     */
    fun identify(userId: String) = background {
        this.userId = userId
        storage.putString(USER_ID, userId)
    }

    /** Forgets the user, starts a new anonymous id and a new session. */
    fun reset() = background {
        userId = null
        storage.putString(USER_ID, "")
        anonymousId = newAnonymousId()
        // The session manager is reset last, so an event queued after reset gets both the new
        // anonymous id and a new session.
        sessionManager.resetSession()
    }

    fun flush() = background {
        upload()
        // Log targets are flushed only after the upload, so the upload's own log lines are flushed
        // as well.
        logTargets.forEach { it.second.flush() }
    }

    internal fun log(kind: LogFilterKind, message: String, event: BaseEvent? = null) {
        // DEBUG messages are dropped unless the global debugLogsEnabled flag is set; ERROR and
        // WARNING always pass.
        if (kind == LogFilterKind.DEBUG && !debugLogsEnabled) return
        logTargets.filter { it.first == LoggingType.log }
            .forEach { it.second.parseLog(LogMessage(kind, message, event)) }
    }

    private fun enqueue(name: String, params: JsonObject) {
        // The event is built on the caller's thread, but every field below is filled on the
        // executor, after all earlier tasks have run.
        val event = TrackEvent(name, params)
        background {
            val session = sessionManager.currentSession()
            event.userId = userId
            event.anonymousId = anonymousId
            event.sessionId = session.sessionId
            event.sessionStartTime = session.sessionStartTime
            event.eventId = UUID.randomUUID().toString()
            event.appInfo = JsonObject(emptyMap())
            event.device = JsonObject(emptyMap())
            plugins.forEach { it.execute(event) }
            queue.add(event)
            log(LogFilterKind.DEBUG, "queued", event)
            // With the default flushAt of 20, the task that queues the 20th event uploads all 20
            // within the same task.
            if (queue.size >= configuration.flushAt) upload()
        }
    }

    /**
     * Persisting the new id is a side effect, so both init and reset store it without a separate
     * write.
     */
    private fun newAnonymousId() = UUID.randomUUID().toString().also { storage.putString(ANONYMOUS_ID, it) }

    // Events stay queued when the network fails; a reply of any status ends their batch.
    private fun upload() {
        // An empty queue sends no request at all.
        if (queue.isEmpty()) return
        val body = json.encodeToString(ListSerializer(BaseEvent.serializer()), queue)
        val request = Request.Builder()
            .url(configuration.apiHost)
            .header("X-Api-Key", configuration.writeKey)
            .header("User-Agent", configuration.userAgent)
            .post(body.toRequestBody("application/json".toMediaType()))
            .build()
        // execute blocks the executor thread until the server replies, so tasks queued meanwhile
        // wait behind the upload.
        client.newCall(request).execute().use {
            // The count is read before clear so the log can report how many events left in this
            // batch.
            val count = queue.size
            queue.clear()
            if (it.isSuccessful) log(LogFilterKind.DEBUG, "sent $count events")
            else log(LogFilterKind.WARNING, "events rejected: HTTP ${it.code}")
        }
    }

    /**
     * Exceptions from a task are caught and sent to log as ERROR instead of escaping from the
     * executor.
     */
    private fun background(block: () -> Unit) = executor.execute {
        try {
            block()
        } catch (e: Exception) {
            log(LogFilterKind.ERROR, e.toString())
        }
    }

    companion object {
        /**
         * Global across all instances, since it lives in the companion.
         */
        var debugLogsEnabled = false
        /**
         * One executor shared by every instance, so tasks from different instances are also
         * serialised.
         */
        private val executor = Executors.newSingleThreadExecutor()
        private val client = OkHttpClient()
        /**
         * encodeDefaults writes properties that still hold their default values, so each event's
         * JSON carries every field.
         */
        private val json = Json { encodeDefaults = true }
    }
}

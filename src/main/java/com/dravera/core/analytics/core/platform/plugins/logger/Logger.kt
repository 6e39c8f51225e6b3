/*
 * Defines log levels, messages and targets. PritafenEventAnalytics.log sends each message to the
 * targets in its logTargets list, and these extension functions add targets to that list or remove
 * them.
 */
package com.dravera.core.analytics.core.platform.plugins.logger

import com.dravera.core.analytics.core.BaseEvent
import com.dravera.core.analytics.core.PritafenEventAnalytics
import kotlin.reflect.KClass

enum class LogFilterKind { ERROR, WARNING, DEBUG }

enum class LoggingType { log }

class LogMessage(val kind: LogFilterKind, val message: String, val event: BaseEvent?)

interface LogTarget {
    fun parseLog(log: LogMessage)
    fun flush()
}

/** The default target, printing to standard output. */
class ConsoleTarget : LogTarget {
    /**
     * An event is printed through its toString, and a message with no event gets an empty string
     * there.
     */
    override fun parseLog(log: LogMessage) = println("[${log.kind}] ${log.message} ${log.event ?: ""}")
    override fun flush() = System.out.flush()
}

fun PritafenEventAnalytics.add(plugin: LogTarget, type: LoggingType) {
    logTargets.add(type to plugin)
}

/**
 * Removes every target that is an instance of the class, subclasses included, whatever type it was
 * registered under.
 */
fun PritafenEventAnalytics.remove(target: KClass<out LogTarget>) {
    logTargets.removeAll { target.isInstance(it.second) }
}

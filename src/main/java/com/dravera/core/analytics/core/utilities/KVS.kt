package com.dravera.core.analytics.core.utilities

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

interface KVS {
    fun getInt(key: String, defaultVal: Int): Int
    fun putInt(key: String, value: Int): Boolean
}

/** The plain value of a primitive: null, String, Boolean, Long or Double. */
fun JsonPrimitive.toContent(): Any? = when {
    this is JsonNull -> null
    isString -> content
    else -> booleanOrNull ?: longOrNull ?: doubleOrNull ?: content
}

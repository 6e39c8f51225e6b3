/*
 * Converts kotlinx.serialization JSON trees into org.json objects by walking each list or map and
 * recursing into nested arrays and objects, so a whole tree is rebuilt in one call. Primitives go
 * through toContent before being stored, and any JSONException raised by org.json reaches the
 * caller.
 */
package com.dravera.core.analytics.utilities

import com.dravera.core.analytics.core.utilities.toContent

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Serialization of [JsonArray] into [org.json.JSONArray]
 */
@Throws(JSONException::class)
fun List<JsonElement>.toJSONArray(): JSONArray {
    val array = JSONArray()

    forEach {
        // JsonElement is sealed over these three kinds, and JsonNull is itself a JsonPrimitive, so
        // every element takes one of these branches.
        when (it) {
            is JsonPrimitive -> array.put(it.toContent())
            is JsonObject -> array.put(it.toJSONObject())
            is JsonArray -> array.put(it.toJSONArray())
        }
    }
    return array
}

/**
 * Serialization of [JsonObject] into [org.json.JSONObject]
 */
@Throws(JSONException::class)
fun Map<String, JsonElement>.toJSONObject(): JSONObject {
    val obj = JSONObject()
    forEach {
        when (val value = it.value) {
            is JsonPrimitive -> obj.put(it.key, value.toContent())
            is JsonObject -> obj.put(it.key, value.toJSONObject())
            is JsonArray -> obj.put(it.key, value.toJSONArray())
        }
    }
    return obj
}

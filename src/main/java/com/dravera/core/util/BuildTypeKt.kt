/*
 * Maps an appId string to its BuildType by exact match, throwing IllegalArgumentException when
 * none matches.
 */
@file:JvmName("BuildTypeKt")

package com.dravera.core.util

fun getBuildType(
    givenAppId: String
): BuildType =
    BuildType.values().find { type ->
        type.appId == givenAppId
    } ?: throw IllegalArgumentException("No such build type: $givenAppId")

/**
 * Renamed on the JVM because this extension and the top-level function would otherwise both
 * compile to getBuildType(String).
 */
@JvmName("getBuildTypeOf")
fun String.getBuildType(): BuildType = getBuildType(this)

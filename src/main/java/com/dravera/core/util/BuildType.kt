/*
 * Enumerates the build variants, each keyed by an appId string that getBuildType matches exactly,
 * case included.
 */
package com.dravera.core.util

enum class BuildType(
    val appId: String
) {
    PRITAFEN("Pritafen"),
    PRITAFEN_STUDY("Pritafen Study"),
    QUOTES_SENSES("Quotes & Senses"),
    QUEST_GENZ("Quest GenZ"),
    SUPPORT_STUDY("The Support Study"),
    POWER_MOM_CONNECT("PowerMom Connect"),
    ORANGE_CONTAINER("Orange Container"),
    JOEBOT("BUILD")
}

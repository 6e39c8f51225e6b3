/*
 * Pairs a check-in list with an optional string map; equality is by identity.
 */
package com.dravera.core.model

class CheckIns(
    val checkIns: List<CheckIn>,
    val emojis: Map<String, String>?
)

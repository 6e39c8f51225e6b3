/*
 * Holds a list of CheckIn records; as a plain class, it compares by reference.
 */
package io.pritafen.model

class CheckIns(val checkIns: List<CheckIn>) {}

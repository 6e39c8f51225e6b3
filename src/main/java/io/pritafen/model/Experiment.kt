/*
 * Pairs an experiment key with a branch key; equality compares both fields.
 */
package io.pritafen.model

data class Experiment(val experimentKey:String, val branchKey:String) {}

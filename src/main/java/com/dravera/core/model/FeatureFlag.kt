/*
 * Holds one nullable Boolean, so unset is distinct from true or false.
 */
package com.dravera.core.model

data class FeatureFlag(val firebaseEventSync: Boolean?)

/*
 * Flag holder whose firebaseEventSync value is nullable, so it may be unset.
 */
package io.pritafen.model

data class FeatureFlag(val firebaseEventSync: Boolean?) {
}

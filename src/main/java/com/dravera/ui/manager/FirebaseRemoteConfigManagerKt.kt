/*
 * Holds the tag and message that are joined into the exception logged when a remote fetch fails.
 */
@file:JvmName("FirebaseRemoteConfigManagerKt")

package com.dravera.ui.manager

import androidx.annotation.VisibleForTesting

@VisibleForTesting internal const val ERROR_REMOTE_FETCH = "Unable to fetch remote values"

@VisibleForTesting internal const val TAG: String = "FirebaseRemoteConfigManager"

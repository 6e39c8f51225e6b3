@file:JvmName("BiometricSecurityFragmentKt")

package com.dravera.ui.settings

/**
 * Argument key for if we should treat this navigation as coming from the settings page
 */
const val FROM_SETTINGS_ARG = "from_settings_arg"

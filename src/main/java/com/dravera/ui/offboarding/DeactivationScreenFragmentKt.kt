/*
 * Bundle key the deactivation fragments use to pass their screen data.
 */
package com.dravera.ui.offboarding

const val DEACTIVATION_SCREEN_ARG = "deactivation_screen_arg"

package io.pritafen.onboarding

/**
 * Private to this file, so only FormOnboardingFragment.kt can read it.
 */
private const val ONBOARDING_AGE_LIMIT = 18

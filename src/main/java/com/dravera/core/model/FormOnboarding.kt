package com.dravera.core.model

/**
 * The FormOnboarding class defines a list of FormPages.
 * - pages: Each FormPage object defines the onboarding screen flow.
 */
data class FormOnboarding(
    val pages: List<FormPage>
)

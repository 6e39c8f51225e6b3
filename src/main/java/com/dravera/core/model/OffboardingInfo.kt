/*
 * Groups an optional banner, its nullable show flag and the offboarding screen.
 */
package com.dravera.core.model

class OffboardingInfo(
    val banner: OffboardingBanner?,
    val showBanner: Boolean?,
    val screen: OffboardingScreen?
)

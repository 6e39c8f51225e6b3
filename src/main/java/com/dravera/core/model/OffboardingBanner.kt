/*
 * Banner data with optional days remaining, payload and text, all nullable.
 */
package com.dravera.core.model

class OffboardingBanner(val daysRemaining: Int?, val payload: String?, val text: String?)

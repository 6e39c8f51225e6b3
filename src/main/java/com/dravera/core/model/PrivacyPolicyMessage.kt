/*
 * Text, policy link and event names for a privacy policy alert, with userUpdateKey.
 */
package com.dravera.core.model

class PrivacyPolicyMessage(
    val userUpdateKey: String,
    val alertTitle: String,
    val alertBody: String,
    val privacyPolicyTextSpan: String,
    val privacyPolicyURL: String,
    val buttonText: String,
    val alertShownEvent: String,
    val policyViewedEvent: String,
    val policyAcceptedEvent: String
)

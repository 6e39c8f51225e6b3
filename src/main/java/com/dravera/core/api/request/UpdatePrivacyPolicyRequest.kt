/*
 * Holds a user id and a nullable SetVariable, and neither has to be non-null.
 */
package com.dravera.core.api.request

class UpdatePrivacyPolicyRequest(val userId: String?, val setVariable: SetVariable?)

/*
 * Carries one nullable userId; the class has no behaviour.
 */
package com.dravera.core.api.request

class ShareLinkRequest(val userId: String?)

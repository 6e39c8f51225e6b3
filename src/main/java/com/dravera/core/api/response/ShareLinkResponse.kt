/*
 * Holds one non-null link string as a read-only property.
 */
package com.dravera.core.api.response

class ShareLinkResponse(val link: String)

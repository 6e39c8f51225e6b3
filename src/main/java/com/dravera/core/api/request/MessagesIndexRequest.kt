/*
 * Defaults pageLength to 50 and order to "asc"; fromTime has no default.
 */
package com.dravera.core.api.request

class MessagesIndexRequest(
        val userId: String?,
        val fromTime: Long,
        val pageLength: Int = 50,
        val order: String = "asc"
)

/*
 * Both fields are nullable, and variable_broadcast is not checked here.
 */
package com.dravera.core.api.request

class UpdateBroadcastRequest(val userId: String?, val variable_broadcast: String?)

/*
 * Wraps a nullable userId in a read-only property and nothing more.
 */
package com.dravera.core.api.request

class UndoMessageRequest(val userId: String?)

/*
 * Pairs a non-null key with a non-null string value, both read-only.
 */
package com.dravera.core.api.request

class SetVariable(val key: String, val value: String)

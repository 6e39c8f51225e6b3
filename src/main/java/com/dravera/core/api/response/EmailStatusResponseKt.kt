/*
 * String constants for email statuses; JvmName sets their Java-visible class name.
 */
@file:JvmName("EmailStatusResponseKt")

package com.dravera.core.api.response

const val VERIFIED = "VERIFIED"

const val EXPIRED = "EXPIRED"

const val PENDING = "PENDING"

const val UNVERIFIED = "UNVERIFIED"

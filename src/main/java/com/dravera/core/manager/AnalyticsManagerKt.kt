/*
 * Constants shared by AnalyticsManager: the flush threshold and the environment key.
 */
package com.dravera.core.manager

const val FLUSH_AT = 1
const val ENVIRONMENT_ID = "environmentID"

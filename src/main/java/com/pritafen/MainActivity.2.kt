package com.pritafen

/**
 * Visible only within this file, so no other file can reuse it.
 */
private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000

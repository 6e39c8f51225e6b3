package com.dravera.ui

/**
 * Defaults describe a Pritafen app with empty ids and every flag off. This value stays in use until
 * init accepts a client id.
 */
class PritafenConfig(
        val clientAppId: String = "",
        val clientApiKey: String = "",
        val zendeskAppId: String = "",
        val zendeskOauthClientId: String = "",
        val isDebug: Boolean = false,
        val isDevBuild: Boolean = false,
        val isStudyApp: Boolean = false,
        val isSupportStudyApp: Boolean = false,
        val isPowerMomApp: Boolean = false,
        val isPritafenApp: Boolean = true)

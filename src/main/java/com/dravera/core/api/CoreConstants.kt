package com.dravera.core.api

/**
 * Holds the app's constants as compile-time values in a companion object: app identifiers,
 * SharedPreferences file and key names, per-app production and staging hosts, URL pieces and
 * header names. ApiClient builds base URLs from HTTPS_PREFIX, a host and BASE_URL_V3, and compares
 * APP_ID_ORANGE_CONTAINER with BuildType.appId. HttpHeadersInterceptor uses AUTHORIZATION and
 * PLATFORM_ANDROID.
 */
class CoreConstants {
    companion object {
        const val APP_ID_PRITAFEN = "Pritafen"
        const val APP_ID_PRITAFEN_STUDY = "Pritafen Study"
        const val APP_ID_QUEST_GENZ = "Quest GenZ"
        const val APP_ID_SUPPORT_STUDY = "The Support Study"
        const val APP_ID_POWER_MOM_CONNECT = "PowerMom Connect"
        const val APP_ID_JOEBOT = "BUILD"
        const val APP_ID_ORANGE_CONTAINER = "Orange Container"
        const val APP_ID_QUOTES_AND_SENSES = "Quotes & Senses"

        /**
         * Same text as APP_ID_PRITAFEN but a separate constant, so changing one leaves the other
         * as it is.
         */
        const val SHARED_PREFS_NAME = "Pritafen"
        const val AUTH_PREFS = "AuthPrefs"
        const val AUTH_PREFS_ACCESS_TOKEN = "AuthPrefsToken"
        const val AUTH_PREFS_REFRESH_TOKEN = "AuthPrefsRefreshToken"
        const val FEEDBACK_PREFS = "FeedbackPrefs"
        const val PUSH_NOTIFICATION_PREFS = "PushNotificationPrefs"
        const val PUSH_MESSAGING_PREFS = "PushMessagingPrefs"
        const val QS_PREFS = "QsPrefs"
        const val STORAGE_PREFS = "StoragePrefs"
        const val STORAGE_PREFS_USER = "StoragePrefsUser"
        const val STORAGE_PREFS_MESSAGES = "StoragePrefsMessages"
        const val STORAGE_PREFS_REPLIES = "StoragePrefsReplies"
        const val STORAGE_PREFS_VS_MESSAGE = "StoragePrefsVisualSurveyMessage"
        const val ENCRYPTED_SHARED_PREFS = "EncryptedSharedPrefs"

        const val PROD_HOST = "api.app-one.example"
        const val STAGING_HOST = "staging.app-one.example"
        const val QUEST_GENZ_PROD_HOST = "api.app-two.example"
        const val QUEST_GENZ_STAGING_HOST = "staging.app-two.example"
        const val SUPPORT_STUDY_PROD_HOST = "api.app-three.example"
        const val SUPPORT_STUDY_STAGING_HOST = "staging.app-three.example"
        const val POWER_MOM_CONNECT_PROD_HOST = "api.app-four.example"
        const val POWER_MOM_CONNECT_STAGING_HOST = "staging.app-four.example"
        const val JOEBOT_PROD_HOST = "api.app-six.example"
        const val JOEBOT_STAGING_HOST = "staging.app-six.example"
        /**
         * Read by ApiClient.getHost to find a dev host override.
         */
        const val DEV_PREFS = "dev_prefs"
        const val HOST_PREF_KEY = "host_pref_key"
        const val BASE_URL_V3 = "/v3/mobile/"
        const val DEV_BASE_URL_V3 = "https://dev.app-one.example$BASE_URL_V3"
        const val LOCAL_BASE_URL = "http://10.0.2.2:4000/local/mobile/"
        const val HTTPS_PREFIX = "https://"
        const val STAR_LOG_URL_V1 = "/analytics_v1/events"
        const val PLATFORM_ANDROID = "android"
        const val ORANGE_STAGING_HOST: String = "staging.app-five.example"
        const val ORANGE_PROD_HOST: String = "api.app-five.example"

        const val AUTHORIZATION = "Authorization"
        const val EVENTS_TOAST_PREF_KEY = "events_toast_pref_key"
        /**
         * 30 * 60 * 1000 = 1,800,000 ms, thirty minutes, kept as Long by the L suffix.
         */
        const val MIN_30_IN_MS = 30 * 60 * 1000L
    }
}

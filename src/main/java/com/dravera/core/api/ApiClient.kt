/*
 * Builds the Retrofit-backed PritafenAPI used for network calls. getPritafenApi assembles an
 * OkHttp builder with a header layer, an optional JWT check, a token authenticator and optional
 * logging. It then pairs that builder with a Moshi-configured Retrofit whose base URL comes from
 * the user's cieHost or from getHost. The one cached instance lives in this object and is shared
 * by all callers. getHost is public and picks a staging or production host per build type.
 */
package com.dravera.core.api

import android.content.Context

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.dravera.core.api.CoreConstants.Companion.APP_ID_ORANGE_CONTAINER
import com.dravera.core.api.CoreConstants.Companion.AUTHORIZATION
import com.dravera.core.api.CoreConstants.Companion.BASE_URL_V3
import com.dravera.core.api.CoreConstants.Companion.DEV_PREFS
import com.dravera.core.api.CoreConstants.Companion.HOST_PREF_KEY
import com.dravera.core.api.CoreConstants.Companion.HTTPS_PREFIX
import com.dravera.core.api.CoreConstants.Companion.JOEBOT_PROD_HOST
import com.dravera.core.api.CoreConstants.Companion.JOEBOT_STAGING_HOST
import com.dravera.core.api.CoreConstants.Companion.ORANGE_PROD_HOST
import com.dravera.core.api.CoreConstants.Companion.ORANGE_STAGING_HOST
import com.dravera.core.api.CoreConstants.Companion.POWER_MOM_CONNECT_PROD_HOST
import com.dravera.core.api.CoreConstants.Companion.POWER_MOM_CONNECT_STAGING_HOST
import com.dravera.core.api.CoreConstants.Companion.PROD_HOST
import com.dravera.core.api.CoreConstants.Companion.QUEST_GENZ_PROD_HOST
import com.dravera.core.api.CoreConstants.Companion.QUEST_GENZ_STAGING_HOST
import com.dravera.core.api.CoreConstants.Companion.STAGING_HOST
import com.dravera.core.api.CoreConstants.Companion.SUPPORT_STUDY_PROD_HOST
import com.dravera.core.api.CoreConstants.Companion.SUPPORT_STUDY_STAGING_HOST
import com.dravera.core.manager.UserManager
import com.dravera.core.util.BuildType

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Caches one PritafenAPI. The first call's arguments fix the base URL, timeouts and interceptors;
 * later arguments are ignored until resetPritafenApi().
 */
object ApiClient {

    /**
     * Null until the first getPritafenApi call, and again after resetPritafenApi.
     */
    private var pritafenApiClient: PritafenAPI? = null

    fun getPritafenApi(
        applicationContext: Context,
        isDevBuild: Boolean,
        isDebug: Boolean,
        buildType: BuildType,
        pritafenApiKey: String,
    ): PritafenAPI {
        if (pritafenApiClient == null) {
            // JOEBOT builds get 30 seconds for read, connect and write, and every other build type
            // gets 15.
            val timeoutInSeconds = if (buildType == BuildType.JOEBOT) 30L else 15L
            val client = getOkHttpClient(
                applicationContext, isDevBuild, isDebug, buildType, pritafenApiKey, timeoutInSeconds
            )

            val retrofit = getRetrofitInstance(
                client,
                getBaseUrl(applicationContext, isDevBuild, buildType)
            )
            // Retrofit generates the PritafenAPI implementation from the interface's annotations.
            pritafenApiClient = retrofit.create(PritafenAPI::class.java)
        }

        return pritafenApiClient!!

    }

    /**
     * The next getPritafenApi call rebuilds the client, picking up the current user's host and the
     * dev host preference.
     */
    fun resetPritafenApi() {
        pritafenApiClient = null
    }

    private fun getBaseUrl(context: Context, isDevBuild: Boolean, buildType: BuildType): String {
        val user = UserManager.getInstance(context).user
        return if (user.cieHost.isNotEmpty()) {
            getApiBaseUrl(user.cieHost)
        } else {
            getApiBaseUrl(getHost(context, isDevBuild, buildType))
        }
    }

    private fun getOkHttpClient(
        context: Context,
        isDevBuild: Boolean,
        isDebug: Boolean,
        buildType: BuildType,
        pritafenApiKey: String,
        timeoutInSeconds: Long,
    ): OkHttpClient.Builder {
        // Application interceptors run in the order they are added: headers first, then the
        // optional JWT check, then logging. The log therefore shows the headers already added.
        val client = OkHttpClient()
            .newBuilder()
            .addInterceptor(
                HttpHeadersInterceptor(
                    context,
                    pritafenApiKey
                )
            )

        // Only builds whose appId equals APP_ID_ORANGE_CONTAINER record 403 responses as an
        // expired token.
        if (buildType.appId == APP_ID_ORANGE_CONTAINER) {
            client.addInterceptor(JWTInterceptor(context))
        }

        // OkHttp calls the authenticator when a response comes back 401, so TokenAuthenticator is
        // given the same build settings as the client.
        client
            .authenticator(
                TokenAuthenticator(
                    context,
                    isDevBuild,
                    isDebug,
                    buildType,
                    pritafenApiKey
                )
            )
            .readTimeout(timeoutInSeconds, TimeUnit.SECONDS)
            .connectTimeout(timeoutInSeconds, TimeUnit.SECONDS)
            .writeTimeout(timeoutInSeconds, TimeUnit.SECONDS)

        // Bodies are logged only in debug builds, with the Authorization and X-Api-Key values
        // redacted.
        if (isDebug) {
            val logging = HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BODY
                redactHeader(AUTHORIZATION)
                redactHeader("X-Api-Key")
            }
            client.addInterceptor(logging)
        }

        return client
    }

    private fun getRetrofitInstance(client: OkHttpClient.Builder, baseUrl: String): Retrofit {
        // addLast places the reflective Kotlin adapter after Moshi's built-in adapters, so
        // standard types are handled first.
        val moshi: Moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()

        return Retrofit.Builder()
            .client(client.build())
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
    }

    private fun getApiBaseUrl(host: String): String {
        return HTTPS_PREFIX + host + BASE_URL_V3
    }

    fun getHost(context: Context, isDevBuild: Boolean, buildType: BuildType): String {
        val host = if (isDevBuild) {
            // Both when expressions have no else, so a new BuildType value fails to compile until
            // it is listed in each.
            when (buildType) {
                BuildType.PRITAFEN,
                BuildType.PRITAFEN_STUDY,
                BuildType.QUOTES_SENSES -> {
                    // For these three types, dev builds use the host saved under HOST_PREF_KEY in
                    // dev_prefs and fall back to STAGING_HOST when none is set.
                    val sharedPref = context.getSharedPreferences(DEV_PREFS, Context.MODE_PRIVATE)
                    sharedPref.getString(HOST_PREF_KEY, null) ?: STAGING_HOST
                }

                BuildType.QUEST_GENZ -> QUEST_GENZ_STAGING_HOST
                BuildType.SUPPORT_STUDY -> SUPPORT_STUDY_STAGING_HOST
                BuildType.POWER_MOM_CONNECT -> POWER_MOM_CONNECT_STAGING_HOST
                BuildType.ORANGE_CONTAINER -> ORANGE_STAGING_HOST
                BuildType.JOEBOT -> JOEBOT_STAGING_HOST
            }
        } else {
            when (buildType) {
                BuildType.PRITAFEN,
                BuildType.PRITAFEN_STUDY,
                BuildType.QUOTES_SENSES -> PROD_HOST
                BuildType.QUEST_GENZ -> QUEST_GENZ_PROD_HOST
                BuildType.SUPPORT_STUDY -> SUPPORT_STUDY_PROD_HOST
                BuildType.POWER_MOM_CONNECT -> POWER_MOM_CONNECT_PROD_HOST
                BuildType.ORANGE_CONTAINER -> ORANGE_PROD_HOST
                BuildType.JOEBOT -> JOEBOT_PROD_HOST
            }
        }
        return host
    }
}

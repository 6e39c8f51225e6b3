package io.pritafen.api

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Holds one PritafenAPI for the process, so every caller shares the same OkHttp client, headers and
 * token handling.
 */
object ApiClient {

    private var pritafenApiClient: PritafenAPI? = null


    /**
     * Builds the client on the first call only; later calls return the cached instance until
     * resetPritafenApi clears it.
     */
    fun getPritafenApi(applicationContext: Context): PritafenAPI {
        if (pritafenApiClient == null) {
            pritafenApiClient = getRetrofitInstance(
                getOkHttpClient(applicationContext),
                getBaseUrl(applicationContext)
            ).create(PritafenAPI::class.java)
        }
        return pritafenApiClient!!
    }

    /**
     * The next getPritafenApi call rebuilds the client with a fresh interceptor and authenticator.
     */
    fun resetPritafenApi() {
        pritafenApiClient = null
    }

    private fun getOkHttpClient(
        applicationContext: Context
    ): OkHttpClient.Builder {
        return OkHttpClient()
            .newBuilder()
            .addInterceptor(
                HttpHeadersInterceptor(
                    applicationContext
                )
            )
            .authenticator(TokenAuthenticator(applicationContext))
            .readTimeout(10, TimeUnit.SECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
    }

    private fun getRetrofitInstance(
        httpClient: OkHttpClient.Builder,
        baseUrl: String
    ): Retrofit {
        val moshi = Moshi.Builder()
            .addLast(KotlinJsonAdapterFactory())
            .build()
        return Retrofit.Builder()
            .client(httpClient.build())
            .baseUrl(baseUrl)
            .addConverterFactory(
                MoshiConverterFactory.create(
                    moshi
                )
            )
            .build()
    }

    private fun getBaseUrl(applicationContext: Context): String {
        return "https://api.service.example/v3/mobile/"
    }
}

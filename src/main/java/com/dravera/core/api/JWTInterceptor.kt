/*
 * Watches each response and records in UserManager whether the JWE token has expired: a 403 status
 * marks it expired, and any other status clears the flag. The response passes through unchanged.
 */
package com.dravera.core.api

import android.content.Context

import com.dravera.core.manager.UserManager

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class JWTInterceptor(val context: Context) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
      if (response.code == 403) {
          UserManager.getInstance(context).updatejweTokenExpired(true)
      } else {
          UserManager.getInstance(context).updatejweTokenExpired(false)
      }
        return response
    }
}

/*
 * Adds fixed app headers to each outgoing request, plus a bearer Authorization header when a token
 * is stored, then passes it on.
 */
package com.galnonia.sports.repo.remote.interceptors

import com.galnonia.sports.config.AppConfig
import okhttp3.Interceptor
import okhttp3.Response

class CommonArgInterceptor : BaseInterceptor() {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().apply {

            addHeader("APPID", "4")
            addHeader("PortType", "Android")

            // An empty token means no Authorization header.
            if (AppConfig.token.isNotEmpty()) {
                addHeader("Authorization", "Bearer ${AppConfig.token}")
            }

        }.build()

        return chain.proceed(request)
    }

}

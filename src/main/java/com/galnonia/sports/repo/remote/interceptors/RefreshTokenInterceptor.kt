package com.galnonia.sports.repo.remote.interceptors

import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.userService
import com.galnonia.sports.repo.remote.req.user.RefreshTokenReq
import okhttp3.Interceptor
import okhttp3.Response

class RefreshTokenInterceptor : BaseInterceptor() {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originResponse = chain.proceed(chain.request())

        val originBody = originResponse.body
        // contentLength() is -1 for bodies of unknown length, so those skip the expiry check.
        if (originBody != null && originBody.contentLength() > 1) {
            val baseResp = getBaseResp(originResponse)

            // Expiry is signalled by the body status, not the HTTP code.
            if (baseResp != null && baseResp.status == 401) {
                // token expired, refresh it and retry
                getNewToken()

                val request = chain.request().newBuilder().apply {
                    addHeader("APPID", "4")
                    addHeader("Authorization", "Bearer ${AppConfig.token}")
                }.build()
                // The retried response is returned unchecked, so a second 401 passes through.
                return chain.proceed(request)
            }
        }

        return originResponse
    }

    private fun getNewToken() {
        val userService = userService
        val token = userService.refreshToken(RefreshTokenReq(AppConfig.token))
            .response?.token?.token!!
        AppConfig.token = token
    }

}

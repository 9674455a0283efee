package com.galnonia.sports.repo.remote.interceptors

import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.userService
import com.galnonia.sports.repo.remote.req.user.RefreshTokenReq
import okhttp3.Interceptor
import okhttp3.Response

class RefreshTokenInterceptor : BaseInterceptor() {

    private var refreshing = false

    override fun intercept(chain: Interceptor.Chain): Response {
        val originResponse = chain.proceed(chain.request())

        val originBody = originResponse.body
        // contentLength() is -1 for bodies of unknown length, so those are checked as well.
        if (originBody != null && (originBody.contentLength() > 1 || originBody.contentLength() == -1L)) {
            val baseResp = getBaseResp(originResponse)

            // Expiry is signalled by the body status, not the HTTP code.
            if (baseResp != null && baseResp.status == 401 && getNewToken(chain.request().header("Authorization"))) {
                // token expired, refreshed: retry with the new one
                originResponse.close()
                val request = chain.request().newBuilder().apply {
                    header("APPID", "4")
                    header("Authorization", "Bearer ${AppConfig.token}")
                }.build()
                // The retried response is returned unchecked, so a second 401 passes through.
                return chain.proceed(request)
            }
        }

        // A failed refresh passes the 401 on, for ErrorHandleInterceptor to report.
        return originResponse
    }

    /**
     * True when a fresh token is stored: refreshed here, or by another call meanwhile (one refresh
     * at a time, since the server revokes the old token).
     */
    @Synchronized
    private fun getNewToken(sent: String?): Boolean {
        if (sent != "Bearer ${AppConfig.token}") return AppConfig.token.isNotEmpty()
        if (refreshing) return false
        refreshing = true
        val token = try {
            userService.refreshToken(RefreshTokenReq(AppConfig.token)).execute().body()?.response?.token?.token
        } catch (e: Exception) {
            null
        } finally {
            refreshing = false
        }
        if (token.isNullOrEmpty()) return false
        AppConfig.token = token
        return true
    }

}

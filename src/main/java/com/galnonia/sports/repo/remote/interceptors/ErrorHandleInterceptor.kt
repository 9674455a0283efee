/*
 * Turns HTTP errors and non-200 body statuses into StatusErrorException, and otherwise returns a
 * fresh 200 response whose body is the re-serialized BaseResp. HTTP 5xx and 401 fail before the
 * body is read; every other code goes on to body parsing.
 */
package com.galnonia.sports.repo.remote.interceptors

import com.galnonia.sports.ext.StatusErrorException
import com.galnonia.sports.ext.toJsonStr
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody

class ErrorHandleInterceptor : BaseInterceptor() {

    override fun intercept(chain: Interceptor.Chain): Response {

        val resp = chain.proceed(chain.request())

        when (resp.code) {

            in 500..599 -> {
                // Closing before throwing releases the connection, since no caller ever receives
                // this response.
                resp.close()
                throw StatusErrorException("服务器错误 ${resp.code}")
            }

            401 -> {
                // not logged in
                resp.close()
                throw StatusErrorException("请登录")
            }

        }

        val baseResp = getBaseResp(resp)

        return if (baseResp != null && baseResp.status == 200) {
            Response.Builder()
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .code(200)
                    .message("succeed")
                    .body(
                        body = ResponseBody.create(
                            "application/json".toMediaType(),
                            baseResp.toJsonStr()
                        )
                    )
                    .build()
        } else {
            // A null BaseResp comes from a missing body, so a 404 with no body reports "服务器错误
            // 404".
            throw StatusErrorException(
                baseResp?.msg ?: "服务器错误 ${resp.code}"
            )
        }

    }

}

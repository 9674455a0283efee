/*
 * Shared helper for interceptors: parses a response body as BaseResp without consuming it, so the
 * same response stays readable further along the chain.
 */
package com.galnonia.sports.repo.remote.interceptors

import com.galnonia.sports.ext.asObj
import com.galnonia.sports.repo.remote.resp.BaseResp
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

abstract class BaseInterceptor: Interceptor {

    protected fun getBaseResp(response: Response): BaseResp<*>? {
        val buffer = response.body?.source().apply {
            this?.request(Long.MAX_VALUE)
        }?.buffer ?: return null
        // read from a copy so the body stays consumable downstream
        return try {
            buffer.clone().readString(Charsets.UTF_8).asObj(BaseResp::class.java)
        } catch (e: Exception) {
            // Any parse failure becomes an IOException with an empty message.
            throw IOException("")
        }
    }

}

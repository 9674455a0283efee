package com.galnonia.sports.repo.remote

import com.galnonia.sports.config.Constants
import com.galnonia.sports.repo.remote.interceptors.CommonArgInterceptor
import com.galnonia.sports.repo.remote.interceptors.ErrorHandleInterceptor
import com.galnonia.sports.repo.remote.interceptors.RefreshTokenInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Built lazily on first use and then reused, so every service shares one client, its interceptors
 * and one Retrofit.
 */
object ApiClient {

    private var okHttpClient: OkHttpClient? = null
    private var retrofit: Retrofit? = null

    private fun generateClient(): OkHttpClient {
        if (okHttpClient == null) {
            // Interceptors run in the order added, so common headers are set before error handling
            // sees the response; the token refresh sits last, nearest the network, so it sees a 401
            // before error handling turns it into an exception.
            okHttpClient = OkHttpClient.Builder()
                .addInterceptor(CommonArgInterceptor())
                .addInterceptor(ErrorHandleInterceptor())
                .addInterceptor(RefreshTokenInterceptor())
                .build()
        }
        return okHttpClient!!
    }

    private fun generateRetrofit(): Retrofit {
        if (retrofit == null) {
            retrofit = Retrofit.Builder()
                .client(generateClient())
                .baseUrl(Constants.API_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        return retrofit!!
    }

    fun <T> getService(clz: Class<T>): T {
        return generateRetrofit().create(clz)
    }
}

/*
 * Builds the app's Retrofit. Timeouts, the response-checking interceptor and optional body logging
 * all come from the NetProvider, and the LiveData call adapter lets service methods return
 * LiveData<ApiResponse<…>>.
 */
package com.calneza.jobapp.service.http.action

import com.calneza.jobapp.service.http.livedatacall.LiveDataCallAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetMgr {

    /**
     * A Retrofit for baseUrl on an OkHttp client set up from the provider.
     */
    fun getRetrofit(baseUrl: String, provider: NetProvider): Retrofit {
        // NetInterceptor is added before the logger, so the logger sees each reply before the
        // provider's handler checks it.
        val client = OkHttpClient.Builder()
            .connectTimeout(provider.configConnectTimeoutSecs(), TimeUnit.SECONDS)
            .readTimeout(provider.configReadTimeoutSecs(), TimeUnit.SECONDS)
            .writeTimeout(provider.configWriteTimeoutSecs(), TimeUnit.SECONDS)
            .addInterceptor(NetInterceptor(provider.configHandler()))
        if (provider.configLogEnable()) {
            client.addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
        }
        // Retrofit.Builder rejects a baseUrl whose path does not end in /, such as /api, with
        // IllegalArgumentException.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client.build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(LiveDataCallAdapterFactory())
            .build()
    }
}

/*
 * Creates Retrofit ApiService clients through NetMgr with a BaseNetProvider for the App instance;
 * get builds a new client on each call for any base URL.
 */
package com.calneza.jobapp.service.api

import com.calneza.jobapp.base.App
import com.calneza.jobapp.service.http.HttpConstants
import com.calneza.jobapp.service.http.action.NetMgr
import com.calneza.jobapp.service.http.provider.BaseNetProvider

class Action private constructor() {
    companion object {
        fun get(baseUrl: String): ApiService {
            return NetMgr.getRetrofit(baseUrl, BaseNetProvider(App.instance()))
                .create(ApiService::class.java)
        }

        /**
         * Built once, under a lock, on first access, using whatever base URL HttpConstants returns
         * at that moment.
         */
        val api: ApiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            NetMgr.getRetrofit(HttpConstants.getBaseUrl(), BaseNetProvider(App.instance()))
                .create(ApiService::class.java)
        }
    }
}

/*
 * Supplies the API and web base addresses, where the API address can be replaced at run time.
 */
package com.calneza.jobapp.service.http

import com.calneza.jobapp.util.CidUtil

/**
 * 描述：配置
 */
object HttpConstants {

    private const val BASE_URL = "http://m.recruit.example/api/"
    const val BASE_WEB_URL = "http://m.recruit.example/"

    @JvmStatic
    fun getBaseWebUrl(): String {
        // Appends the from=app marker and the CidUtil device id as query parameters.
        return BASE_WEB_URL + "?from=app&appcid=" + CidUtil.getUniquePsuedoID()
    }

    /**
     * The system property jobapp.baseUrl points the app at another API server, such as one on this machine.
     */
    @JvmStatic
    fun getBaseUrl(): String {
        return System.getProperty("jobapp.baseUrl", BASE_URL)
    }

}

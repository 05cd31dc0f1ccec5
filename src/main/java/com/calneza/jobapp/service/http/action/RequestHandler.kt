package com.calneza.jobapp.service.http.action

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * 描述：请求生命周期
 */
interface RequestHandler {
    /**
     * http请求回调
     *
     * [request]：默认request
     */
    fun onBeforeRequest(request: Request, chain: Interceptor.Chain): Request

    /**
     * http响应回调
     */
    @Throws(IOException::class)
    fun onAfterRequest(response: Response, chain: Interceptor.Chain): Response
}

/*
 * Wraps each OkHttp call with the optional RequestHandler, which may rewrite the outgoing request
 * and the returned response.
 */
package com.calneza.jobapp.service.http.action

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class NetInterceptor(private val handler: RequestHandler?) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val request = handler?.onBeforeRequest(original, chain) ?: original
        val response = chain.proceed(request)
        // With no handler, the response passes through unchanged.
        return handler?.onAfterRequest(response, chain) ?: response
    }

}

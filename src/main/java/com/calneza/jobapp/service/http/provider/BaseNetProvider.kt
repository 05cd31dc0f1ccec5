/*
 * Supplies NetMgr's client settings: fixed timeouts of 15 s to connect and 30 s to read and write,
 * body logging only on debuggable builds, and a handler that leaves requests unchanged but turns a
 * BaseBean reply with a failing status into HttpException.
 */
package com.calneza.jobapp.service.http.provider

import android.content.Context
import android.content.pm.ApplicationInfo
import com.calneza.jobapp.service.http.HttpException
import com.calneza.jobapp.service.http.action.NetProvider
import com.calneza.jobapp.service.http.action.RequestHandler
import com.calneza.jobapp.service.http.bean.BaseBean
import com.google.gson.Gson
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 描述：应用的网络配置
 */
class BaseNetProvider(private val context: Context) : NetProvider {

    private val gson = Gson()

    override fun configHandler(): RequestHandler = object : RequestHandler {
        override fun onBeforeRequest(request: Request, chain: Interceptor.Chain): Request = request

        /**
         * A reply whose status is not 1 (success) fails the call with HttpException, carrying its msg and url.
         * Replies that are no BaseBean go on to the converter as they are.
         */
        override fun onAfterRequest(response: Response, chain: Interceptor.Chain): Response {
            // Only 2xx replies are checked; a 503, for one, goes on untouched.
            if (response.isSuccessful) {
                val baseBean = runCatching {
                    // peekBody copies the whole body without consuming it, so the converter can
                    // still read it; text that is not a JSON object makes fromJson fail and gives
                    // null.
                    gson.fromJson(response.peekBody(Long.MAX_VALUE).string(), BaseBean::class.java)
                }.getOrNull()
                if (baseBean != null && baseBean.status != 1) throw HttpException(baseBean)
            }
            return response
        }
    }

    /**
     * Infix and binds tighter than !=, so this tests (flags and FLAG_DEBUGGABLE) != 0.
     */
    override fun configLogEnable(): Boolean = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    override fun configConnectTimeoutSecs(): Long = 15

    override fun configReadTimeoutSecs(): Long = 30

    override fun configWriteTimeoutSecs(): Long = 30

    override fun configEncryptionWhitelist(): Array<String> = emptyArray()
}

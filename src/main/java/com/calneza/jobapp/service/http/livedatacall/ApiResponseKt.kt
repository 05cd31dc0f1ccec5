/*
 * Helpers for consuming ApiResponse results: succeeded tests for a non-null Success payload, and
 * toastHttpFail maps an exception type to a short toast. It uses the server's message when one is
 * present, or a fixed string resource for timeouts, lost connections and unparsable data.
 */
@file:JvmName("ApiResponseKt")

package com.calneza.jobapp.service.http.livedatacall

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.calneza.jobapp.R
import com.calneza.jobapp.service.http.ApiException
import com.calneza.jobapp.service.http.HttpException
import com.calneza.jobapp.service.http.helper.extens.EmptyException
import com.google.gson.JsonParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.json.JSONException

/**
 * Expired does not count as succeeded, even when it carries data.
 */
val <R> ApiResponse<R>.succeeded
    get() = this is ApiResponse.Success && data != null


fun toastHttpFail(error: Throwable?, showToast: Boolean = true) {
    // Null errors, disabled toasts and EmptyException return silently; any type not matched below
    // also shows nothing.
    if (error == null || !showToast || error is EmptyException) return

    when (error) {
        is HttpException -> {
            //请求成功后返回的业务错误
            val msg = error.baseBean.msg
            // A blank business message from the BaseBean shows no toast.
            if (!StringUtils.isEmpty(msg)) ToastUtils.showShort(msg)
        }
        is ApiException -> {
            //请求失败的错误信息
            error.message?.let {
                ToastUtils.showShort(it)
            }
        }
        is SocketTimeoutException -> {
            //请求超时
            ToastUtils.showShort(StringUtils.getString(R.string.public_net_time_out))
        }
        is UnknownHostException, is ConnectException -> {
            //网路不通
            ToastUtils.showShort(StringUtils.getString(R.string.public_net_disconnect))
        }
        is JSONException, is JsonParseException -> {
            //数据不可用
            ToastUtils.showShort(StringUtils.getString(R.string.public_data_error))
        }
    }
}

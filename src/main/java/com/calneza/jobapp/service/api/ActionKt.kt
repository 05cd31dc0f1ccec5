@file:JvmName("ActionKt")

package com.calneza.jobapp.service.api

import com.calneza.jobapp.base.BaseViewModel

fun BaseViewModel.api(
    showToast: Boolean = true,
    exceptionCallBack: Throwable.() -> Unit = {},
    `finally`: () -> Unit = {},
    dataCallBack: suspend ApiService.() -> Unit
) {
    // dataCallBack gets the shared Action.api as receiver; other arguments pass through unchanged.
    requestNetApi(
        showToast,
        exceptionCallBack,
        `finally`,
        { dataCallBack.invoke(Action.api) })
}

@file:JvmName("ActionKt")

package com.calneza.jobapp.service.api

import com.calneza.jobapp.base.BaseViewModel

fun BaseViewModel.api(
    showToast: Boolean = true,
    error: Throwable.() -> Unit = {},
    `finally`: () -> Unit = {},
    call: suspend ApiService.() -> Unit
) {
    // call gets the shared Action.api as receiver; other arguments pass through unchanged.
    requestNetApi(
        this,
        showToast,
        error,
        `finally`,
        { call.invoke(Action.api) })
}

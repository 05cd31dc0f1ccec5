/*
 * Runs a suspend network call in the view model's scope, sending any failure to toastHttpFail and
 * then the error callback.
 */
package com.calneza.jobapp.service.api

import androidx.lifecycle.viewModelScope
import com.calneza.jobapp.base.BaseViewModel
import com.calneza.jobapp.service.http.livedatacall.toastHttpFail
import kotlinx.coroutines.launch

/**
 * 网络请求
 */
fun BaseViewModel.requestNetApi(
    showToast: Boolean = true,
    error: Throwable.() -> Unit = {},
    `finally`: () -> Unit = {},
    call: suspend () -> Unit
) {
    viewModelScope.launch {
        try {
            call()
        } catch (t: Throwable) {
            toastHttpFail(t, showToast)
            error(t)
        } finally {
            // Runs after success or a caught failure alike.
            `finally`()
        }
    }
}

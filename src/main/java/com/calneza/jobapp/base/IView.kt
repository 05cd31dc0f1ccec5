/*
 * Lifecycle-aware view contract for showing and hiding a loading indicator.
 */
package com.calneza.jobapp.base

import androidx.lifecycle.LifecycleOwner

interface IView : LifecycleOwner {
    fun showLoading(message: String = "请稍后...")

    fun hideLoading()
}

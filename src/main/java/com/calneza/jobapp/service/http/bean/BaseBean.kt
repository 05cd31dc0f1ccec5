/*
 * Generic envelope pairing payload data with status, message and optional URL.
 */
package com.calneza.jobapp.service.http.bean

data class BaseBean<T>(var data: T, var status: Int,
                       var msg: String = "", var url: String? = "")

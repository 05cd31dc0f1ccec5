package com.calneza.jobapp.service.http.bean

/**
 * 给h5传递数据实体类
 */
data class WebJsData(
    val token: String?
)

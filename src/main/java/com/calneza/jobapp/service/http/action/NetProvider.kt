package com.calneza.jobapp.service.http.action

/**
 * 描述：网络配置
 */
interface NetProvider {

    /**
     * 配置http请求生命周期回调
     */
    fun configHandler(): RequestHandler?

    /**
     * 是否打印http请求日志
     */
    fun configLogEnable(): Boolean

    /**
     * 配置http响应链接超时
     */
    fun configConnectTimeoutSecs(): Long

    /**
     * 配置http读取超时
     */
    fun configReadTimeoutSecs(): Long

    /**
     * 配置http写入超时
     */
    fun configWriteTimeoutSecs(): Long

    /**
     * 配置get参数加密白名单，动态添加链接请求例外（也可用不加密请登录接口）
     */
    fun configEncryptionWhitelist(): Array<String>
}

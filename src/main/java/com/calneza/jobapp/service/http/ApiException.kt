package com.calneza.jobapp.service.http

import java.io.IOException

/**
 * 描述：错误类型
 */
open class ApiException(message: String?, var errorCode: Int? = 0) : IOException(message)

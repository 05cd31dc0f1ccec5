package com.calneza.jobapp.service.http

import com.calneza.jobapp.service.http.bean.BaseBean
import java.io.IOException

/**
 * 描述：错误类型
 */
class HttpException(val baseBean: BaseBean<*>) : IOException(baseBean.msg)

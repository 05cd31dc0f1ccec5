/*
 * IOException subclass with a default message; toastHttpFail shows no toast for it.
 */
package com.calneza.jobapp.service.http.helper.extens

import java.io.IOException

class EmptyException(message: String = "暂无数据") : IOException(message)

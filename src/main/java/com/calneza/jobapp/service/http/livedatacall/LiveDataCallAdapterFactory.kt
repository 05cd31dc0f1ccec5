/*
 * Retrofit adapter factory that accepts service methods returning LiveData<ApiResponse<X>> and
 * hands X to a LiveDataCallAdapter. It declines other return types so that Retrofit tries later
 * factories.
 */
package com.calneza.jobapp.service.http.livedatacall

import androidx.lifecycle.LiveData
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * livedata的CallAdapter
 * retrofit2的CallAdapter配置扩展支持
 */
class LiveDataCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != LiveData::class.java) {
            return null
        }
        val type = getParameterUpperBound(0, returnType as ParameterizedType)
        val rawType = getRawType(type)
        if (rawType != ApiResponse::class.java) {
            throw IllegalArgumentException("type must be a resource")
        }
        if (type !is ParameterizedType) {
            throw IllegalArgumentException("resource must be parameterized")
        }
        // For LiveData<ApiResponse<User>>, type is ApiResponse<User> and bodyType is User; a raw
        // ApiResponse throws at the check above.
        val bodyType = getParameterUpperBound(0, type)
        return LiveDataCallAdapter<Any>(bodyType)
    }
}

/*
 * Models the outcome of a Retrofit call as one of four sealed cases: a body, an empty reply, an
 * error, or a reserved expired case. The companion's factories turn a Throwable or a Response into
 * the matching case.
 */
package com.calneza.jobapp.service.http.livedatacall

import com.calneza.jobapp.service.http.ApiException
import retrofit2.Response

sealed class ApiResponse<R> {
    override fun toString(): String {
        return when (this) {
            is Success -> "Success[data=$data]"
            is Expired -> "Expired[data=$data]"
            is Error -> "Error[exception=$exception]"
            is Empty -> "Empty"
        }
    }

    data class Error<T>(val exception: Throwable) : ApiResponse<T>()

    class Empty<T> : ApiResponse<T>()

    data class Success<T>(val data: T) : ApiResponse<T>()

    @Deprecated("给数据缓存做的预留，暂时没用到")
    data class Expired<T>(val data: T) : ApiResponse<T>()

    companion object {
        fun <T> create(error: Throwable): Error<T> {
            return Error(error)
        }

        fun <T> create(response: Response<T>): ApiResponse<T> {
            return if (response.isSuccessful) {
                val body = response.body()
                // A successful reply with no body, or with HTTP 204, becomes Empty, so a Success
                // built here never holds null.
                if (body == null || response.code() == 204) {
                    Empty()
                } else {
                    Success(body)
                }
            } else {
                var msg: String? = ""
                val errorBody = response.errorBody()?.string()

                // Error body text wins over the HTTP status message; for example, a 500 with an
                // empty error body uses response.message() instead.
                if (errorBody.isNullOrEmpty()) {
                    msg = response.message()
                } else {
                    msg = errorBody
                }
                Error(ApiException(msg ?: "unknown error", response.code()))
            }
        }
    }
}

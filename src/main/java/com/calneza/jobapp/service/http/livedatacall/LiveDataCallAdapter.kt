/*
 * adapt wraps each Call in a LiveData that enqueues the call on its first activation and posts
 * ApiResponse.create of either the reply or the failure.
 */
package com.calneza.jobapp.service.http.livedatacall

import androidx.lifecycle.LiveData
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response

/**
 * Adapts a call to LiveData<ApiResponse<R>>: the call runs once, when the LiveData first becomes active.
 */
class LiveDataCallAdapter<R>(private val responseType: Type) : CallAdapter<R, LiveData<ApiResponse<R>>> {

    /**
     * The body type Gson converts to, such as BaseBean<LoginRES> for
     * LiveData<ApiResponse<BaseBean<LoginRES>>>.
     */
    override fun responseType(): Type = responseType

    override fun adapt(call: Call<R>): LiveData<ApiResponse<R>> = object : LiveData<ApiResponse<R>>() {
        // compareAndSet lets only the first activation enqueue; observers that come later, or that
        // return after leaving, just get the posted value.
        private val started = AtomicBoolean(false)

        override fun onActive() {
            if (!started.compareAndSet(false, true)) return
            call.enqueue(object : Callback<R> {
                override fun onResponse(call: Call<R>, response: Response<R>) {
                    postValue(ApiResponse.create(response))
                }

                override fun onFailure(call: Call<R>, t: Throwable) {
                    postValue(ApiResponse.create(t))
                }
            })
        }
    }
}

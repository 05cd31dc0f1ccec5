/*
 * Drives a splash countdown: startCountDown launches a viewModelScope coroutine whose flow emits 5
 * down to 0 into countDown, then calls success at 0.
 */
package com.calneza.jobapp.service

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calneza.jobapp.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class SplashVM : BaseViewModel() {

    /**
     * 启动页倒计时
     */
    var countDownJob: Job? = null
    var countDown = MutableLiveData<Int>(5)

    /**
     * 是否展示启动图
     */
    var canShow = MutableLiveData<Boolean>(false)


    /**
     * 启动倒计时
     */
    fun startCountDown(success: () -> Unit) {
        // Cancelling the previous job first means a repeated call restarts the countdown instead
        // of running two at once.
        countDownJob?.cancel()
        countDownJob = viewModelScope.launch {
            flow {
                // The delay comes before each emit, so the countdown takes six ticks: 5 arrives
                // after one second and 0 after six.
                for (i in 5 downTo 0) {
                    delay(1000)
                    emit(i)
                }
            }.flowOn(Dispatchers.Default) // 在 Default 线程上执行倒计时
                .collect {
                    countDown.value = it
                    if (it == 0) success()
                }
        }
    }

}

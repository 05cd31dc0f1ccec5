/*
 * Application class that records itself as a singleton, then initializes MMKV, the utility library
 * and the X5 web core in that order. MMKVUtils and instance() depend on this onCreate having run.
 */
package com.calneza.jobapp.base

import android.app.Application
import android.util.Log
import com.blankj.utilcode.util.Utils
import com.tencent.mmkv.MMKV
import com.tencent.smtt.sdk.QbSdk

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        MMKV.initialize(this)
        Utils.init(this)
        initX5Environment()

    }
    private fun initX5Environment() {

        // Lets the X5 core download over mobile data, not only over Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true)
        QbSdk.initX5Environment(applicationContext, object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(isX5: Boolean) { //x5內核初始化完成的回调
                Log.d("initX5Environment", " onViewInitFinished is $isX5")
            }

            override fun onCoreInitFinished() {

            }
        })
    }

    companion object {
        private var instance: App? = null

        fun instance() : App {
            // Throws if called before onCreate has assigned instance.
            return instance ?: throw Throwable("instance 还未初始化完成")
        }

    }
}

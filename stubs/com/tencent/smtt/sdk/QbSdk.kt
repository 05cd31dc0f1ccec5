// Stand-in for the Tencent X5 browser engine: no X5 core is loaded, pages run in the system WebView.
package com.tencent.smtt.sdk

import android.content.Context

object QbSdk {
    /** No X5 core is downloaded here, so the network kind does not matter. */
    @JvmStatic
    fun setDownloadWithoutWifi(enabled: Boolean) {
    }

    /** Reports at once that the core is ready and that the system web view (not X5) is in use. */
    @JvmStatic
    fun initX5Environment(context: Context, callback: PreInitCallback?) {
        // Both callbacks run before this method returns; the X5 SDK reports them later, after
        // loading asynchronously.
        callback?.onCoreInitFinished()
        callback?.onViewInitFinished(false)
    }

    interface PreInitCallback {
        fun onCoreInitFinished()
        fun onViewInitFinished(isX5: Boolean)
    }
}

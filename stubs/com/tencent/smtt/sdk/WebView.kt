// Stand-in for the Tencent X5 WebView: the system android.webkit.WebView under X5's name.
package com.tencent.smtt.sdk

import android.content.Context
import android.util.AttributeSet

open class WebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    android.webkit.WebView(context, attrs)

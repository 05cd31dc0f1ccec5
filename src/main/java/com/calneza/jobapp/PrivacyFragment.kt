/*
 * Shows a dialog that cannot be cancelled, loads a privacy page in an X5 WebView and reports the
 * user's choice through a callback. onCreate sets a frameless style, initView configures and loads
 * the web view and then wires both buttons, and onStart sizes the window. Agreeing stores the flag
 * in MMKVUtils.privacy, notifies the callback and dismisses the dialog. Declining only notifies
 * the callback, so the dialog stays open. A caller must register through setOnNotAgreeCallBack
 * before a click to hear about it.
 */
package com.calneza.jobapp

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.webkit.WebSettings
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.ScreenUtils
import com.calneza.jobapp.base.BaseDialogFragment
import com.calneza.jobapp.databinding.FragmentPrivacyBinding
import com.tencent.smtt.sdk.WebView

class PrivacyFragment : BaseDialogFragment<FragmentPrivacyBinding>() {
    private var noAgreeCallBack: NoAgreeCallBack? = null

    override val layoutId: Int
        get() = R.layout.fragment_privacy

    override fun initView() {
        val mainWeb = requireView().findViewById<WebView>(R.id.webview)
        mainWeb.setBackgroundColor(Color.TRANSPARENT)
        val webSettings = requireView().findViewById<WebView>(R.id.webview).settings
        webSettings.setSupportZoom(true)//设置是否支持缩放
        webSettings.builtInZoomControls = false//设置是否使用内置的缩放机制
        webSettings.javaScriptEnabled = true//设置是否支持js
        // Appends ";jobapp" to the existing user agent instead of replacing it.
        webSettings.userAgentString = webSettings.userAgentString + ";jobapp"//设置用户ua
        webSettings.domStorageEnabled = true//设置是否保存dom
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The setting only exists from Lollipop.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE//设置混合内容模式
        }
        webSettings.mediaPlaybackRequiresUserGesture = false
        requireView().findViewById<WebView>(R.id.webview).loadUrl("https://www.privacy-host.example/treaty." +
                "html")
        initClick()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        // params is null when there is no dialog or window, so the ?. calls below then do nothing.
        val params = if (dialog != null && window != null) {
            window.attributes
        } else {
            null
        }

        params?.gravity = Gravity.NO_GRAVITY
        // Window is 60% of app height and 80% of width, e.g. a 2000×1000 screen gives a 1200×800
        // window.
        params?.height = (ScreenUtils.getAppScreenHeight() * 0.6f).toInt()
        params?.width = (ScreenUtils.getAppScreenWidth() * 0.8f).toInt()
        params?.dimAmount = 0.4f
        dialog?.window?.setAttributes(params)
        // Outside taps and back presses cannot close it, so in this class only the agree button
        // dismisses it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }

    override fun initData() {}

    private fun initClick() {
        requireView().findViewById<TextView>(R.id.tv_agree).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Saved before the callback runs, so agree() already sees the flag as true.
                MMKVUtils.privacy = true
                if (noAgreeCallBack != null) {
                    noAgreeCallBack!!.agree()
                }
                // Allows dismissal even after the host's state has been saved, where plain dismiss
                // would throw.
                dismissAllowingStateLoss()
            }
        })

        requireView().findViewById<TextView>(R.id.tv_no_agree).setOnClickListener(object : View.OnClickListener {
            // Declining does not dismiss; what happens next is up to the callback.
            override fun onClick(v: View?) {
                if (noAgreeCallBack != null) {
                    noAgreeCallBack!!.notAgree()
                }
            }
        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style must be set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Bottom_Translucent_NoTitle_hasDimEnabled)
    }

    fun setOnNotAgreeCallBack(notAgreeCallBack: NoAgreeCallBack) {
        this.noAgreeCallBack = notAgreeCallBack
    }

    interface NoAgreeCallBack {
        fun agree()

        fun notAgree()
    }
}

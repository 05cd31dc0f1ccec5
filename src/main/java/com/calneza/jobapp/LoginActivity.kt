/*
 * Runs the login screen, which offers password login, SMS-code login (with a code request and a
 * 60-second countdown), and QQ or WeChat authorization through ShareSDK. Each path builds a
 * JsonObject, adds the device id from CidUtil and passes a request lambda to the ViewModel's api
 * call. On success, the returned token is saved and MainActivity is opened, with an optional url
 * extra. On an HttpException that carries a baseBean, its msg is shown near the top of the screen,
 * and after three seconds MainActivity is opened only if a url came back. mBinding.select, set by
 * the two tabs, decides which fields the login button sends.
 */
package com.calneza.jobapp

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.InputType
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.calneza.jobapp.base.BaseActivity
import com.calneza.jobapp.databinding.ActivityLoginBinding
import com.calneza.jobapp.service.LoginVM
import com.calneza.jobapp.service.api.api
import com.calneza.jobapp.service.http.HttpException
import com.calneza.jobapp.util.CidUtil
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class LoginActivity : BaseActivity<ActivityLoginBinding>() {

    /**
     * Holds the running countdown so that a new successful SMS request cancels the old one, and so
     * that onDestroy can stop it; it is null until the first countdown starts.
     */
    var countDownJob: Job? = null
    /**
     * Built lazily with the AndroidViewModelFactory, so the instance is created on first use, such
     * as the first request or countdown.
     */
    private val mVM: LoginVM by lazy {
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))[LoginVM::class.java]
    }

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarView(mBinding.vStatus)
            .init()

        // Clears any stored token every time the screen is set up, so no earlier session's token
        // remains while the user logs in again.
        MMKVUtils.saveToken("")
        // 0 is password mode, the same value the tvTab1 handler sets.
        mBinding.select = 0
        initClick()
    }

    private fun startCountDown() {
        countDownJob?.cancel()
        // Runs in viewModelScope rather than the activity's lifecycleScope, so it is not tied to
        // this activity and is cancelled explicitly here and in onDestroy.
        countDownJob = mVM.viewModelScope.launch {
            // 倒计时:60秒到0
            flow {
                // The delay comes before each emit, so 60 appears after one second and 0 after 61
                // seconds; 61 values reach the binding in all.
                for (i in 60 downTo 0) { //发射整型数据,从60到0
                    delay(1000)
                    emit(i)
                }
            }.flowOn(Dispatchers.Default)
                .collect {
                    mBinding.countDown = it
                }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // viewModelScope is not bound to this activity's lifecycle, so the countdown is stopped
        // explicitly when the activity is destroyed.
        countDownJob?.cancel()
    }

    private fun initClick() {
        //登录
        findViewById<Button>(R.id.tv_finish).setOnClickListener {
            val params = JsonObject()
            // In SMS mode the button sends mobile, mobileauth and do=mobile; otherwise it sends
            // username, password and do=login. A field that is empty after trim stops the click
            // with a toast, before any request is made.
            if (mBinding.select == 1) {
                if (StringUtils.isEmpty(etUserName.text.toString().trim())) {
                    ToastUtils.showShort("请输入手机号")
                    return@setOnClickListener
                }
                if (StringUtils.isEmpty(etPwd.text.toString().trim())) {
                    ToastUtils.showShort("请输入验证码")
                    return@setOnClickListener
                }
                params.addProperty("mobile", etUserName.text.toString().trim())
                params.addProperty("mobileauth", etPwd.text.toString().trim())
                params.addProperty("do", "mobile")
            } else {
                if (StringUtils.isEmpty(etUserName.text.toString().trim())) {
                    ToastUtils.showShort("用户名/邮箱/手机号")
                    return@setOnClickListener
                }
                if (StringUtils.isEmpty(etPwd.text.toString().trim())) {
                    ToastUtils.showShort("请输入密码")
                    return@setOnClickListener
                }
                params.addProperty("username", etUserName.text.toString().trim())
                params.addProperty("password", etPwd.text.toString().trim())
                params.addProperty("do", "login")
            }
            // Every login request, whichever mode, carries the device id under appcid.
            params.addProperty("appcid", CidUtil.getUniquePsuedoID())
            KeyboardUtils.hideSoftInput(this)
            // The error lambda's receiver is the exception; only an HttpException with a baseBean
            // gets a response, and any other failure is ignored here. The msg toast shows at once,
            // while navigation waits three seconds and happens only when url is non-empty; with an
            // empty url the user stays on this screen.
            mVM.api(false, exceptionCallBack = {
                val baseBean = (this as? HttpException)?.baseBean
                baseBean?.let { base ->
                    lifecycleScope.launch {
                        // Launched in lifecycleScope, so the delayed navigation is dropped if the
                        // activity is destroyed within the three seconds.
                        delay(3000)
                        val intent = Intent(this@LoginActivity, MainActivity::class.java)
                        if (!StringUtils.isEmpty(base.url)) {
                            intent.putExtra("url", base.url)
                            startActivity(intent)
                            finish()
                        }
                    }
                    if (!StringUtils.isEmpty(base.msg)) {
                        // Places the toast at the top, offset 70dp down (converted to pixels),
                        // before the message is shown.
                        ToastUtils.getDefaultMaker().setGravity(Gravity.TOP, -1, ConvertUtils.dp2px(70f))
                        ToastUtils.showLong(base.msg)
                    }
                }
            },
                dataCallBack = {
                    val baseBean = login(params)
                    MMKVUtils.saveToken(baseBean.data.token)
                    //成功
                    val intent = Intent(this@LoginActivity, MainActivity::class.java)
                    if (!StringUtils.isEmpty(baseBean.url)) {
                        // On success the token from the login response is saved before
                        // MainActivity starts, and url is attached only if it is non-empty. Unlike
                        // the error path, an empty url still navigates.
                        intent.putExtra("url", baseBean.url)
                    }
                    startActivity(intent)
                    finish()
                })
        }
        //获取手机验证码
        findViewById<Button>(R.id.tvSms).setOnClickListener {
            // A code request needs only the mobile field, and it is checked whichever tab is
            // selected.
            if (StringUtils.isEmpty(etUserName.text.toString().trim())) {
                ToastUtils.showShort("请输入手机号")
                return@setOnClickListener
            }
            val params = JsonObject()
            params.addProperty("mobile", etUserName.text.toString().trim())
            params.addProperty("appcid", CidUtil.getUniquePsuedoID())
            // The countdown starts only after getSms returns without throwing. On an
            // HttpException, countDown is set to 0 first, and then the same delayed-navigation and
            // toast handling as login follows.
            mVM.api(false, exceptionCallBack = {
                val baseBean = (this as? HttpException)?.baseBean
                baseBean?.let { base ->
                    mBinding.countDown = 0
                    lifecycleScope.launch {
                        delay(3000)
                        val intent = Intent(this@LoginActivity, MainActivity::class.java)
                        if (!StringUtils.isEmpty(base.url)) {
                            intent.putExtra("url", base.url)
                            startActivity(intent)
                            finish()
                        }
                    }
                    if (!StringUtils.isEmpty(base.msg)) {
                        ToastUtils.getDefaultMaker().setGravity(Gravity.TOP, -1, ConvertUtils.dp2px(70f))
                        ToastUtils.showLong(base.msg)
                    }
                }
            },
                dataCallBack = {
                    getSms(params)
                    //成功
                    startCountDown()
                    ToastUtils.showShort("获取成功")
                })
        }
        //密码登录
        findViewById<TextView>(R.id.tvTab1).setOnClickListener {
            mBinding.select = 0
            // Password mode uses a plain-text username field and a masked password field.
            etUserName.inputType = InputType.TYPE_CLASS_TEXT
            etPwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        //验证码登录
        findViewById<TextView>(R.id.tvTab2).setOnClickListener {
            mBinding.select = 1
            // SMS mode switches both fields to numeric input for the phone number and the code.
            etUserName.inputType = InputType.TYPE_CLASS_NUMBER
            etPwd.inputType = InputType.TYPE_CLASS_NUMBER
        }
        //返回
        findViewById<ImageView>(R.id.header_button_left).setOnClickListener { finish() }
        //QQ 登录
        findViewById<ImageView>(R.id.sign_qq).setOnClickListener {
            // Authorization is attempted only when the QQ client package is installed; otherwise a
            // toast is shown and nothing else happens.
            if (!isQQClientAvailable(this)) {
                ToastUtils.showShort("请先安装QQ")
                return@setOnClickListener
            }
            val platform: Platform = ShareSDK.getPlatform(QQ.NAME)
            // Removes the platform's stored account before the new authorization starts.
            platform.removeAccount(true)
            platform.SSOSetting(false)
            platform.platformActionListener = object : PlatformActionListener {
                override fun onComplete(
                    platform: Platform?,
                    action: Int,
                    res: HashMap<String, Any>?
                ) {
                    //输出所有授权信息
                    if (res != null) {
                        // Adds the platform's stored userId to the result map under uid, or an
                        // empty string if none is found, so the server gets it with the other
                        // fields; a null map is left as it is.
                        val uid = platform?.db?.userId ?: ""
                        res["uid"] = uid
                    }
                    LogUtils.d("ShareSDK", "res:$res")
                    // Gson serializes the whole map; a null map becomes the text "null".
                    val data = Gson().toJson(res)
                    postThirdPartyInfo(1, data)
                }

                override fun onCancel(platform: Platform?, action: Int) {
                    LogUtils.d("ShareSDK", "QQ onCancel")
                }

                override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
                    LogUtils.d("ShareSDK", "QQ onError")
                    throwable?.printStackTrace()
                }
            }
            // Starts the request; the result arrives only through the listener set above.
            platform.showUser(null)
        }
        //微信登录
        findViewById<ImageView>(R.id.sign_wechat).setOnClickListener {
            if (!isWeixinAvilible(this)) {
                ToastUtils.showShort("请先安装微信")
                return@setOnClickListener
            }
            val platform: Platform = ShareSDK.getPlatform(Wechat.NAME)
            platform.removeAccount(true)
            platform.SSOSetting(false)
            platform.platformActionListener = object : PlatformActionListener {
                override fun onComplete(
                    platform: Platform?,
                    action: Int,
                    res: HashMap<String, Any>?
                ) {
                    // Unlike the QQ branch, no uid is added, so the map is serialized exactly as
                    // received.
                    LogUtils.d("ShareSDK", "WeChat onComplete\nres:$res")
                    val data = Gson().toJson(res)
                    postThirdPartyInfo(2, data)
                }

                override fun onCancel(platform: Platform?, action: Int) {
                    LogUtils.d("ShareSDK", "WeChat onCancel")
                }

                override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
                    LogUtils.d("ShareSDK", "WeChat onError")
                    throwable?.printStackTrace()
                }
            }
            platform.showUser(null)
        }
    }

    /**
     * type 2 maps to "wx" and any other value maps to "qq". The serialized map is sent as one
     * string property, and success and failure are handled the same way as password login.
     */
    fun postThirdPartyInfo(type: Int, res: String) {
        val params = JsonObject()
        params.addProperty("logintype", if (type == 2) "wx" else "qq")
        params.addProperty("data", res)
        params.addProperty("appcid", CidUtil.getUniquePsuedoID())
        mVM.api(false, exceptionCallBack = {
            val baseBean = (this as? HttpException)?.baseBean
            baseBean?.let { base ->
                lifecycleScope.launch {
                    delay(3000)
                    val intent = Intent(this@LoginActivity, MainActivity::class.java)
                    if (!StringUtils.isEmpty(base.url)) {
                        intent.putExtra("url", base.url)
                        startActivity(intent)
                        finish()
                    }
                }
                if (!StringUtils.isEmpty(base.msg)) {
                    ToastUtils.getDefaultMaker().setGravity(Gravity.TOP, -1, ConvertUtils.dp2px(70f))
                    ToastUtils.showLong(base.msg)
                }
            }
        },
            dataCallBack = {
                val baseBean = login(params)
                MMKVUtils.saveToken(baseBean.data.token)
                //成功
                val intent = Intent(this@LoginActivity, MainActivity::class.java)
                if (!StringUtils.isEmpty(baseBean.url)) {
                    intent.putExtra("url", baseBean.url)
                }
                startActivity(intent)
                finish()
            })
    }

    /**
     * Reports result code 1000 to the caller and closes the screen.
     */
    fun loginSuccess() {
        setResult(1000)
        finish()
    }

    /**
     * Scans every installed package for an exact name match and returns false when the list is
     * null or has no match; isQQClientAvailable below works the same way.
     */
    fun isWeixinAvilible(context: Context): Boolean {
        val pm: PackageManager = context.packageManager
        val pinfo: List<PackageInfo>? = pm.getInstalledPackages(0)
        pinfo?.let {
            for (i in pinfo.indices) {
                val pn = pinfo[i].packageName
                if (pn == "com.tencent.mm") {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Same scan as isWeixinAvilible, matching the QQ client package name.
     */
    fun isQQClientAvailable(context: Context): Boolean {
        val pm: PackageManager = context.packageManager
        val pinfo: List<PackageInfo>? = pm.getInstalledPackages(0)
        pinfo?.let {
            for (i in pinfo.indices) {
                val pn = pinfo[i].packageName
                if (pn == "com.tencent.mobileqq") {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Layout resource this activity hands to BaseActivity.
     */
    override val layoutId: Int
        get() = R.layout.activity_login

    /**
     * Nothing to load here; all setup happens in initView.
     */
    override fun initData() {
    }
}

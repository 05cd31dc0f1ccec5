/*
 * Exercises LoginActivity end to end against the stubs/ ApiServer: password and SMS-code login,
 * empty-field checks, server failures and their delayed url, the QQ and WeChat client checks, tab
 * switching and closing. Successful logins show up in MainActivity's start intent and in the
 * 32-character token the server issues; failures show up through lastToast.
 */
package com.calneza.jobapp

import android.content.pm.PackageInfo
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private lateinit var activity: LoginActivity

    @Before
    fun open() {
        // Touching site starts the server and sets the base-URL property before the activity's
        // first request.
        site
        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    private fun tap(id: Int) = activity.findViewById<View>(id).performClick()

    /** Waits for the screen to hand on to MainActivity and gives the url it passed. */
    private fun openedMainWithUrl(): String? {
        // Navigation comes back from network threads, so the main looper runs until the screen
        // finishes; nextStartedActivity then removes and returns its intent.
        waitUntil { activity.isFinishing }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        return next.getStringExtra("url")
    }

    @Test
    fun passwordLoginStoresTokenAndOpensMain() {
        type(R.id.etUserName, "zhangwei@example.com")
        type(R.id.etPwd, "job123456")
        tap(R.id.tv_finish)
        // The server's success url names the matched account's username; this one is found by
        // email and password.
        assertEquals(site.webUrl + "member?user=zhangwei", openedMainWithUrl())
        // Thirty-two characters: a UUID with its four dashes removed, which is how ApiServer makes
        // tokens.
        assertEquals(32, MMKVUtils.getToken().length)
    }

    @Test
    fun emptyFieldsToastAndSendNothing() {
        // Checks run in field order, and each stops the request, toasting the field's hint text.
        tap(R.id.tv_finish)
        assertEquals("用户名/邮箱/手机号", lastToast())
        type(R.id.etUserName, "zhangwei")
        tap(R.id.tv_finish)
        assertEquals("请输入密码", lastToast())
        // The SMS tab reuses etUserName for the phone number.
        tap(R.id.tvTab2)
        type(R.id.etUserName, "")
        tap(R.id.tvSms)
        assertEquals("请输入手机号", lastToast())
        type(R.id.etUserName, "13800000001")
        tap(R.id.tv_finish)
        assertEquals("请输入验证码", lastToast())
        // Half a second of looper time with no navigation and no code sent shows that nothing
        // reached the server.
        idleFor(500)
        assertFalse(activity.isFinishing)
        assertNull(site.smsSent("13800000001"))
    }

    @Test
    fun smsCodeCountsDownAndLogsIn() {
        tap(R.id.tvTab2)
        type(R.id.etUserName, "13900000002")
        tap(R.id.tvSms)
        val sms = activity.findViewById<TextView>(R.id.tvSms)
        waitUntil { lastToast() == "获取成功" }
        // Once the code is sent, the button counts down from 60 and stays disabled until 0.
        waitUntil { sms.text == "60s" }
        assertFalse(sms.isEnabled)
        assertEquals(60, activity.mBinding.countDown)

        // smsSent reads the code the server stored, as the phone's owner would.
        type(R.id.etPwd, site.smsSent("13900000002")!!)
        tap(R.id.tv_finish)
        assertEquals(site.webUrl + "member?user=lina", openedMainWithUrl())
        assertEquals(32, MMKVUtils.getToken().length)
    }

    @Test
    fun serverFailureShowsItsMsgAndItsUrlAfter3s() {
        type(R.id.etUserName, "zhangwei")
        type(R.id.etPwd, "wrong")
        tap(R.id.tv_finish)
        waitUntil { lastToast() == "用户名或密码错误" }
        // A failure without a url leaves the screen open after 3 s.
        idleFor(3000)
        assertFalse(activity.isFinishing)

        tap(R.id.tvTab2)
        // Sets a countdown in progress; performClick below still fires on the disabled button, and
        // the failed request resets the count to 0.
        activity.mBinding.countDown = 30
        type(R.id.etUserName, "13700000000")
        tap(R.id.tvSms)
        waitUntil { lastToast() == "该手机号尚未注册，请先注册" }
        assertEquals(0, activity.mBinding.countDown)
        assertFalse(activity.isFinishing)
        // This failure carried a register url, which opens MainActivity once 3 s pass; no token is
        // stored.
        idleFor(3000)
        assertEquals(site.webUrl + "register?mobile=13700000000", openedMainWithUrl())
        assertEquals("", MMKVUtils.getToken())
    }

    /** Taps a sign-in button without its client (a toast), then with it installed, and gives the url opened. */
    private fun signInWithClient(button: Int, clientPackage: String, missingToast: String): String? {
        tap(button)
        assertEquals(missingToast, lastToast())
        // Registering the client's package makes the activity see it as installed.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = clientPackage })
        tap(button)
        return openedMainWithUrl()
    }

    @Test
    fun qqNeedsItsClientThenSignsInByUid() {
        // ApiServer names a new QQ account qq_ plus the first 8 characters of its uid.
        assertTrue(signInWithClient(R.id.sign_qq, "com.tencent.mobileqq", "请先安装QQ")!!.startsWith(site.webUrl + "member?user=qq_"))
        assertEquals(32, MMKVUtils.getToken().length)
    }

    @Test
    fun wechatNeedsItsClientThenSignsInByOpenid() {
        assertTrue(signInWithClient(R.id.sign_wechat, "com.tencent.mm", "请先安装微信")!!.startsWith(site.webUrl + "member?user=wx_"))
    }

    @Test
    fun tabsSwitchModeAndBackOrSuccessCloseTheScreen() {
        val user = activity.findViewById<EditText>(R.id.etUserName)
        val pwd = activity.findViewById<EditText>(R.id.etPwd)
        tap(R.id.tvTab2)
        assertEquals(1, activity.mBinding.select)
        assertEquals(InputType.TYPE_CLASS_NUMBER, user.inputType)
        assertEquals(InputType.TYPE_CLASS_NUMBER, pwd.inputType)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvSms).visibility)
        tap(R.id.tvTab1)
        assertEquals(0, activity.mBinding.select)
        assertEquals(InputType.TYPE_CLASS_TEXT, user.inputType)
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.inputType)

        tap(R.id.header_button_left)
        assertTrue(activity.isFinishing)
        val other = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        other.loginSuccess()
        assertTrue(other.isFinishing)
        assertEquals(1000, shadowOf(other).resultCode)
    }
}

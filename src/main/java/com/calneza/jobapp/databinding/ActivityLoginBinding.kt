/*
 * Keeps activity_login's views and turns two properties into what the screen shows: assigning
 * select or countDown runs a setter that rewrites tab selection, hints and the SMS button.
 */
package com.calneza.jobapp.databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.calneza.jobapp.R

/**
 * Binding of activity_login: select (0 password, 1 SMS code) picks the tab, countDown the SMS button's state.
 */
class ActivityLoginBinding(root: View) : ViewDataBinding(root) {
    /**
     * Looked up once here; an id missing from the layout throws NullPointerException, as
     * findViewById's result goes into a non-null property.
     */
    val vStatus: View = root.findViewById(R.id.v_status)
    private val tvTab1: TextView = root.findViewById(R.id.tvTab1)
    private val tvTab2: TextView = root.findViewById(R.id.tvTab2)
    private val etUserName: EditText = root.findViewById(R.id.etUserName)
    private val etPwd: EditText = root.findViewById(R.id.etPwd)
    private val tvSms: Button = root.findViewById(R.id.tvSms)

    /**
     * The initial 0 skips the setter, so the views keep the layout's state until the first
     * assignment; any value other than 0 or 1, such as 2, deselects both tabs and gives the
     * password hints.
     */
    var select: Int = 0
        set(value) {
            field = value
            tvTab1.isSelected = value == 0
            tvTab2.isSelected = value == 1
            etUserName.hint = if (value == 1) "请输入手机号" else "用户名/邮箱/手机号"
            etPwd.hint = if (value == 1) "请输入验证码" else "请输入密码"
            tvSms.visibility = if (value == 1) View.VISIBLE else View.GONE
        }

    /** Seconds left before another SMS code may be asked for; at 0 the button is usable again. */
    var countDown: Int = 0
        set(value) {
            field = value
            tvSms.isEnabled = value == 0
            tvSms.text = if (value == 0) "获取验证码" else "${value}s"
        }
}

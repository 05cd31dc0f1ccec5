/*
 * Gates the first screen on privacy consent. When MMKVUtils.privacy is already set, initData
 * starts SplashVM's countdown at once; otherwise it shows PrivacyFragment and starts the countdown
 * from the agree callback. The ticks reach tv_count_down through the observer set in initView, and
 * the countdown's end opens LoginActivity.
 */
package com.calneza.jobapp

import android.content.Intent
import android.widget.TextView
import com.calneza.jobapp.base.BaseActivity
import com.calneza.jobapp.databinding.ActivitySplashBinding
import com.calneza.jobapp.service.SplashVM

/**
 * Launcher: asks for privacy consent on the first launch, then counts down and opens the login screen.
 */
class SplashActivity : BaseActivity<ActivitySplashBinding>() {

    private val mVM: SplashVM by lazy { createVM<SplashVM>() }

    override val layoutId: Int
        get() = R.layout.activity_splash

    override fun initView() {
        val tvCountDown = findViewById<TextView>(R.id.tv_count_down)
        // Each tick shows the seconds left with an s, so 4 reads "4s".
        mVM.countDown.observe(this) { tvCountDown.text = "${it}s" }
    }

    override fun initData() {
        if (MMKVUtils.privacy) {
            startCountDown()
            return
        }
        val privacy = PrivacyFragment()
        privacy.setOnNotAgreeCallBack(object : PrivacyFragment.NoAgreeCallBack {
            override fun agree() = startCountDown()

            // Refusing closes the app: the launcher is its only screen so far.
            override fun notAgree() = finish()
        })
        privacy.show(supportFragmentManager, "privacy")
    }

    private fun startCountDown() {
        mVM.startCountDown {
            // Finishing after the start keeps the launcher off the back stack, so Back from login
            // does not return here.
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }
}

/*
 * Walks a launch as a user would see it. show prints each screen's visible views, the privacy
 * dialog is accepted when it appears, every change in the splash countdown prints the screen
 * again, and the intent the splash starts becomes the login activity launched last.
 */
package com.calneza.jobapp

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.tencent.smtt.sdk.WebView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start (README): Robolectric plays the Android host. It starts the manifest's launcher with the stubs/ API
 * server running, agrees to the privacy dialog, and prints what each screen shows until the login screen.
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    private fun show(title: String, view: View) {
        println("== $title")
        // The first match wins, so EditText must stay ahead of TextView, its superclass. Buttons
        // print as TextViews, other leaves print nothing, and a non-visible view hides its whole
        // subtree.
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            when (v) {
                is WebView -> println("  [web] ${shadowOf(v).lastLoadedUrl}")
                is EditText -> println("  [${v.text.ifEmpty { v.hint }}]")
                is TextView -> println("  ${v.text}")
                is ViewGroup -> (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
            }
        }
        walk(view)
    }

    /**
     * The class comes from the intent's component; the unchecked cast relies on the caller's T
     * matching it.
     */
    private fun <T : Activity> launch(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun run() {
        println("API server: ${site.baseUrl}")
        val app = RuntimeEnvironment.getApplication()
        val splash = launch<SplashActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val privacy = splash.supportFragmentManager.findFragmentByTag("privacy") as PrivacyFragment?
        if (privacy != null) {
            show("privacy dialog", privacy.requireView())
            privacy.requireView().findViewById<View>(R.id.tv_agree).performClick()
        }
        val countDown = splash.findViewById<TextView>(R.id.tv_count_down)
        var shown = ""
        // Waits up to 15 s. The lambda prints the splash whenever its countdown text changes and
        // ends the wait when the splash finishes.
        waitUntil(15) {
            if (countDown.text != shown) shown = countDown.text.toString().also { show("splash", splash.window.decorView) }
            splash.isFinishing
        }
        val login = launch<LoginActivity>(shadowOf(splash).nextStartedActivity)
        show("login screen", login.window.decorView)
    }
}

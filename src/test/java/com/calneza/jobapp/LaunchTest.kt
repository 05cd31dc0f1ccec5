/*
 * Drives SplashActivity under Robolectric through its three launch paths: consent given on first
 * launch, consent refused, and consent already stored. Each test checks the privacy dialog, the
 * stored flag and where the activity hands on.
 */
package com.calneza.jobapp

import android.widget.TextView
import com.tencent.smtt.sdk.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    /**
     * setup() takes the activity to the resumed state before returning.
     */
    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun privacyDialog(activity: SplashActivity) =
        activity.supportFragmentManager.findFragmentByTag("privacy") as PrivacyFragment?

    @Test
    fun firstLaunchAsksConsentThenCountsDownToLogin() {
        val activity = launch()
        val dialog = privacyDialog(activity)!!
        assertTrue(dialog.dialog!!.isShowing)
        assertEquals("https://www.privacy-host.example/treaty.html",
            shadowOf(dialog.requireView().findViewById<WebView>(R.id.webview)).lastLoadedUrl)

        dialog.requireView().findViewById<TextView>(R.id.tv_agree).performClick()
        assertTrue(MMKVUtils.privacy)
        val countDown = activity.findViewById<TextView>(R.id.tv_count_down)
        // Reaching "4s" shows the countdown is ticking, and nextStartedActivity is still null
        // then, so nothing opened early.
        waitUntil { countDown.text == "4s" }
        assertNull(shadowOf(activity).nextStartedActivity)
        // The activity finishes only once the count shows "0s"; nextStartedActivity removes the
        // intent it returns, so it is read once.
        waitUntil { activity.isFinishing }
        assertEquals("0s", countDown.text)
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun refusingClosesTheApp() {
        val activity = launch()
        privacyDialog(activity)!!.requireView().findViewById<TextView>(R.id.tv_no_agree).performClick()
        assertTrue(activity.isFinishing)
        assertFalse(MMKVUtils.privacy)
    }

    @Test
    fun laterLaunchSkipsTheDialog() {
        // Consent stored before launch makes initData skip the dialog and count down at once.
        MMKVUtils.privacy = true
        val activity = launch()
        assertNull(privacyDialog(activity))
        waitUntil { activity.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}

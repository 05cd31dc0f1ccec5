/*
 * Helpers shared by the Robolectric tests: one lazily started ApiServer, polling of the paused
 * main looper, and reading the latest toast in either form.
 */
package com.calneza.jobapp

import android.os.Looper
import android.widget.TextView
import api.ApiServer
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The stubs/ API server, started once, with the app's base-URL setting pointed at it before first use. */
val site: ApiServer by lazy { ApiServer().start().also { System.setProperty("jobapp.baseUrl", it.baseUrl) } }

/** Runs the main looper until [done] holds: work comes back from OkHttp's and the Default dispatcher's threads. */
fun waitUntil(seconds: Long = 10, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + seconds * 1000
    // Polls every 20 ms and runs the main looper's due work each time; if done() is still false at
    // the deadline, the assertion fails with "timed out".
    while (!done() && System.currentTimeMillis() < deadline) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
    assertTrue("timed out", done())
}

/**
 * Advances the paused main looper's clock, running the messages that fall due within that span.
 */
fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** utilcodex toasts carry their text in a custom view. */
fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
    ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

/*
 * Launches MainActivity with and without a "url" extra and checks, through Robolectric's WebView
 * shadow, which address initView loaded.
 */
package com.calneza.jobapp

import android.content.Intent
import com.calneza.jobapp.service.http.HttpConstants
import com.tencent.smtt.sdk.WebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun loadedUrl(intent: Intent): String? {
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // lastLoadedUrl records the last loadUrl argument without fetching anything.
        return shadowOf(activity.findViewById<WebView>(R.id.webview)).lastLoadedUrl
    }

    @Test
    fun loadsTheGivenUrlOrTheHomePage() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        assertEquals(HttpConstants.getBaseWebUrl(), loadedUrl(intent))
        // putExtra changes the same intent, so this second launch carries the extra while the
        // first had none.
        assertEquals("http://m.recruit.example/job/1", loadedUrl(intent.putExtra("url", "http://m.recruit.example/job/1")))
    }
}

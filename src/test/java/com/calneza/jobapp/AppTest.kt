/*
 * Checks app start-up under Robolectric: App is the manifest's application and the one utilcode's
 * Utils holds, MMKV-backed values survive a re-initialization, and the device id repeats.
 */
package com.calneza.jobapp

import com.calneza.jobapp.base.App
import com.calneza.jobapp.util.CidUtil
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun manifestApplicationSetsUpTheApp() {
        assertSame(RuntimeEnvironment.getApplication(), App.instance())
        // Utils.getApp giving the same object shows that App registered itself with utilcode.
        assertSame(App.instance(), com.blankj.utilcode.util.Utils.getApp())
    }

    @Test
    fun storageKeepsTokenConsentAndLocationAcrossLaunches() {
        // A fresh test starts with an empty token and no consent stored.
        assertEquals("", MMKVUtils.getToken())
        assertEquals(false, MMKVUtils.privacy)
        MMKVUtils.saveToken("t1")
        MMKVUtils.privacy = true
        // Written straight to the default MMKV under "location", the key MMKVUtils.location reads.
        MMKV.defaultMMKV().encode("location", "上海")
        // A new launch initializes MMKV again and reads what the last one wrote.
        MMKV.initialize(App.instance())
        assertEquals("t1", MMKVUtils.getToken())
        assertTrue(MMKVUtils.privacy)
        assertEquals("上海", MMKVUtils.location)
    }

    @Test
    fun deviceIdIsStable() {
        val id = CidUtil.getUniquePsuedoID()
        assertTrue(id.isNotEmpty())
        assertEquals(id, CidUtil.getUniquePsuedoID())
    }
}

/*
 * Reads and writes a few app-wide values in MMKV's default instance, so MMKV.initialize must run
 * first, as App.onCreate does.
 */
package com.calneza.jobapp

import com.tencent.mmkv.MMKV
import kotlin.jvm.JvmStatic

object MMKVUtils {

    @JvmStatic
    fun getToken(): String {
        // Returns an empty string when no token has been stored.
        return MMKV.defaultMMKV().decodeString("TOKEN", "")
    }

    @JvmStatic
    fun saveToken(token: String?) {
        MMKV.defaultMMKV().encode("TOKEN", token)
    }

    /**
     * Read-only here: nothing in this object writes the location key.
     */
    val location: String
        get() = MMKV.defaultMMKV().decodeString("location", "")

    var privacy: Boolean
        get() = MMKV.defaultMMKV().decodeBool("AGREE_PRIVACY", false)
        set(has) {
            MMKV.defaultMMKV().encode("AGREE_PRIVACY", has)
        }
}

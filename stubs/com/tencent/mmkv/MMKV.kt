// Stand-in for Tencent MMKV (its native library can't load on the JVM): values kept in the app's SharedPreferences.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val prefs: SharedPreferences) {

    fun decodeString(key: String, defaultValue: String): String = prefs.getString(key, defaultValue) ?: defaultValue

    /**
     * commit() blocks until the preferences file is written, unlike MMKV's memory-mapped writes.
     */
    fun encode(key: String, value: String?): Boolean = prefs.edit().putString(key, value).commit()

    fun decodeBool(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    fun encode(key: String, value: Boolean): Boolean = prefs.edit().putBoolean(key, value).commit()

    companion object {
        private var context: Context? = null

        @JvmStatic
        fun initialize(context: Context) {
            this.context = context.applicationContext
        }

        @JvmStatic
        fun defaultMMKV(): MMKV {
            val context = context ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
            return MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE))
        }
    }
}

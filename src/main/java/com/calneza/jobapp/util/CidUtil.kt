/*
 * Derives a device id as a name-based (MD5, version 3) UUID of eight Build fields joined by /, so
 * the id depends only on those fields.
 */
package com.calneza.jobapp.util

import android.os.Build
import java.util.UUID

object CidUtil {

    /**
     * An id of this device made from its build fields, so every call (and every launch) gives the same one.
     */
    fun getUniquePsuedoID(): String {
        val device = listOf(Build.BOARD, Build.BRAND, Build.DEVICE, Build.HARDWARE, Build.MANUFACTURER,
            Build.MODEL, Build.PRODUCT, Build.FINGERPRINT).joinToString("/")
        return UUID.nameUUIDFromBytes(device.toByteArray()).toString()
    }
}

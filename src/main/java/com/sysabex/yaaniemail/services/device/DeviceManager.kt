/*
 * Resolves a device identifier through a fallback chain, caching it in memory and in the token
 * store, and derives a display name from the build's manufacturer and model. getMaskedDeviceId
 * goes through the same chain, so even a masked lookup can create and persist an id.
 */
package com.sysabex.yaaniemail.services.device

import android.os.Build
import com.sysabex.yaaniemail.utils.TextUtils
import com.sysabex.yaaniemail.utils.TokenStore
import com.sysabex.yaaniemail.utils.UuidGenerator
import com.sysabex.yaaniemail.utils.extensions.StoredValueDelegate
import com.sysabex.yaaniemail.utils.extensions.isNotNullOrBlank
import kotlinx.coroutines.runBlocking
import logging.AppLogger

class DeviceManager(private val deviceIdStorage: TokenStore) {

    private var deviceId by StoredValueDelegate<String?>(null)

    private fun generateDeviceId(): String {
        AppLogger.info("Generating new device id..")
        val id = UuidGenerator.generate()
        AppLogger.info("New DeviceID generated")
        return id
    }

    val deviceName: String
        get() {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL

            // A model that already starts with the manufacturer is used alone, title-cased.
            // Otherwise manufacturer "acme" and model "X1" give the title-cased manufacturer, a
            // dot, and "X1" untouched. The prefix check is case-sensitive.
            return if (model.startsWith(manufacturer)) {
                TextUtils.toTitleCase(model)
            } else {
                TextUtils.toTitleCase(manufacturer) + "." + model
            }
        }

    fun getMaskedDeviceId(accountId: String): String {
        val id = getOrGenerateDeviceId(accountId)
        // Ids shorter than five characters get the message below. For example, "abcdef12" becomes
        // "abcde***".
        if (!id.isBlank() && id.length >= 5) {
            // Only the first five characters stay readable
            return buildString(id.length) {
                id.forEachIndexed { index, char -> append(if (index < 5) char else "*") }
            }
        }
        return "Device-ID doesn't exist."
    }

    fun getOrGenerateDeviceId(accountId: String): String {
        // Cached id first, then the stored one, then the account's one, else a new id
        deviceId?.takeIf { it.isNotNullOrBlank }?.let { return it }

        // These store calls block the calling thread. An id found in the store is only cached
        // here, not written back.
        runBlocking { deviceIdStorage.getToken() }?.takeIf { it.isNotNullOrBlank }?.let {
            deviceId = it
            return it
        }

        // An account's id is copied into the general slot, so the next call finds it one step
        // earlier.
        deviceIdStorage.getTokenForAccount(accountId)?.takeIf { it.isNotNullOrBlank }?.let {
            runBlocking { deviceIdStorage.updateToken(it) }
            deviceId = it
            return it
        }

        return generateDeviceId().also {
            runBlocking { deviceIdStorage.updateToken(it) }
            deviceId = it
        }
    }
}

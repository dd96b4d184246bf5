/*
 * Resolves a device id by trying, in order, the id already held in memory, the id loaded from
 * deviceIdStorage, the id deviceIdStorage holds for the given account, and finally a new one from
 * ContentIdProvider. The first source that passes the isNotNullOrEmpty check wins and is kept in
 * memory, so later calls skip storage. Account and generated ids are also saved through
 * saveDeviceId. Storage calls run inside runBlocking, which blocks the calling thread. It also
 * builds a device model label from Build fields.
 */
package com.sysabex.yaaniemail.utils

import android.os.Build
import com.sysabex.yaaniemail.utils.extensions.NullableValueDelegate
import com.sysabex.yaaniemail.utils.extensions.isNotNullOrEmpty
import kotlinx.coroutines.runBlocking
import logging.AppLogger

class DeviceManager(private val deviceIdStorage: DeviceIdStorage) {

    private val deviceIdDelegate = NullableValueDelegate<String>(null)
    private var deviceId by deviceIdDelegate

    fun getOrGenerateDeviceId(accountId: String): String {
        getStoredDeviceId().let { if (it.isNotNullOrEmpty()) return it }

        runBlocking { deviceIdStorage.loadDeviceId() }
            .let {
                if (it.isNotNullOrEmpty()) {
                    storeDeviceId(it)
                    return it
                }
            }

        deviceIdStorage.getForAccount(accountId).let {
            if (it.isNotNullOrEmpty()) {
                runBlocking { deviceIdStorage.saveDeviceId(it) }
                storeDeviceId(it)
                return it
            }
        }

        return generateDeviceId().also {
            runBlocking { deviceIdStorage.saveDeviceId(it) }
            storeDeviceId(it)
        }
    }

    private fun generateDeviceId(): String {
        AppLogger.info("Generating new device id..")

        return ContentIdProvider.generate().also { AppLogger.info("New DeviceID generated") }
    }

    private fun getStoredDeviceId() = deviceId

    private fun storeDeviceId(id: String) {
        deviceId = id
    }

    fun getDeviceModel(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL

        // Leave out the manufacturer when the model name already starts with it
        return if (model.startsWith(manufacturer)) {
            // For example, manufacturer "Acme" with model "Acme X1" formats only the model, while
            // model "X1" gives the formatted manufacturer followed by ".X1".
            DeviceNameFormatter.format(model)
        } else {
            DeviceNameFormatter.format(manufacturer) + "." + model
        }
    }
}

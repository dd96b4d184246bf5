package com.sysabex.yaaniemail.utilities.logging

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import java.util.Locale

/**
 * A snapshot of the device, taken when the object is built, for the log files the user sends with
 * a feedback message. One "- name = value" line per item, like [UserLogInfo].
 */
class DeviceInfo(context: Context) {

    private val items: List<Pair<String, Any?>> = run {
        val metrics = context.resources.displayMetrics
        val storage = StatFs(Environment.getDataDirectory().path)
        listOf(
            "manufacturer" to Build.MANUFACTURER,
            "model" to Build.MODEL,
            "device" to Build.DEVICE,
            "androidVersion" to Build.VERSION.RELEASE,
            "sdkInt" to Build.VERSION.SDK_INT,
            "locale" to Locale.getDefault().toLanguageTag(),
            "screen" to "${metrics.widthPixels}x${metrics.heightPixels} (${metrics.densityDpi} dpi)",
            "freeStorageBytes" to storage.availableBytes,
            "totalStorageBytes" to storage.totalBytes,
            "maxMemoryBytes" to Runtime.getRuntime().maxMemory()
        )
    }

    fun describe(): String = items.joinToString("") { (name, value) -> "- %s = %s\n".format(name, value) }

    fun getDeviceLog(): String = describe()
}

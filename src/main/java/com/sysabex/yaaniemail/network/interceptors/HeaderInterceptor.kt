/*
 * Adds device and app headers to each outgoing OkHttp request and tags it with a transaction id.
 * The device id and name are resolved once per instance, while language and version are read on
 * every call.
 */
package com.sysabex.yaaniemail.network.interceptors

import android.content.Context
import com.sysabex.yaaniemail.services.device.DeviceManager
import com.sysabex.yaaniemail.utilities.AppInfoUtil
import com.sysabex.yaaniemail.utils.UuidGenerator
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(
    private val context: Context,
    private val accountId: String,
    private val deviceManager: DeviceManager
) : Interceptor {

    private val deviceId: String by lazy {
        deviceManager.getOrGenerateDeviceId(accountId)
    }
    private val deviceName: String by lazy {
        AppInfoUtil.deviceName.orEmpty()
    }

    /**
     * Built as language_country from the default locale, for example en_US; an empty country
     * leaves a trailing underscore such as en_.
     */
    private fun getDeviceLanguage() = "${Locale.getDefault().language}_${Locale.getDefault().country}"

    override fun intercept(chain: Interceptor.Chain): Response {
        // Keeps a transaction id the caller already set, or makes a new one. header() then
        // replaces it, whereas the addHeader() calls above append and can leave duplicate values.
        val transactionId = chain.request().headers["X-YM-Transaction-Id"] ?: UuidGenerator.generate()
        val request = chain.request().newBuilder()
            .addHeader("User-Agent", deviceName)
            .addHeader("Content-Type", "application/json")
            .addHeader("Device-ID", deviceId)
            .addHeader("Device-Name", deviceName)
            .addHeader("Device-OS", "Android")
            .addHeader("Device-Language", getDeviceLanguage())
            .addHeader("App-Version", AppInfoUtil.getVersionName(context))
            .header("X-YM-Transaction-Id", transactionId)
            .build()
        return chain.proceed(request)
    }
}

// Stand-in for the native "keys" library behind src/main/java/com/sysabex/yaaniemail/utils/secrets/NativeAppSecrets.kt,
// which cannot be had. It holds no real secret: it returns local settings for this machine, each of which can be
// set with a system property of the same name (e.g. -Dyaanimail.webClientId=...). Only the members the app calls.
package com.sysabex.yaaniemail.utils.secrets

import android.content.Context

object NativeAppSecrets {

    @Volatile
    private var loaded = false

    /** Nothing to load: the values below are plain settings. */
    fun loadNativeKeys(context: Context) {
        loaded = true
    }

    fun getWebClientId(): String = setting("yaanimail.webClientId", "local-web-client")
    fun getWebClientSecret(): String = setting("yaanimail.webClientSecret", "local-web-client-secret")
    fun getAdjustSdkKey(): String = setting("yaanimail.adjustSdkKey", "local-adjust-token")
    fun getFcmSenderId(): String = setting("yaanimail.fcmSenderId", "000000000000")
    fun getHuaweiAppId(): String = setting("yaanimail.huaweiAppId", "000000000")

    /** AES-128 key and IV (16 characters each) for the business login TXT records of the local gateway. */
    fun getBusinessLoginTxtDecryptKey(): String = setting("yaanimail.txtDecryptKey", "local-txt-key-16")
    fun getBusinessLoginTxtDecryptInitVector(): String = setting("yaanimail.txtDecryptIv", "local-txt-iv--16")

    private fun setting(name: String, default: String): String = System.getProperty(name) ?: default
}

/*
 * Gson parses an OTP verification response into this mutable class, and toAccountData turns it
 * into an AccountData.YaaniAccountData through the AccountDataFactory interface. Only client id,
 * name, access token, push notification id and the pin-lock flag reach the account. Quota, mfa,
 * device and the other fields stay on the response.
 */
package com.sysabex.yaaniemail.data.responses

import com.sysabex.yaaniemail.data.models.AccountData
import com.sysabex.yaaniemail.data.models.AccountDataFactory
import com.google.gson.annotations.SerializedName

data class OtpVerifyResponse(
    @SerializedName("access_token")
    var accessToken: String = "",

    @SerializedName("active_sync")
    var activeSync: String = "",

    @SerializedName("archive")
    var archive: String = "",

    @SerializedName("bulkmail")
    var bulkmail: String = "",

    @SerializedName("client_id")
    var clientId: String = "",

    @SerializedName("device_id")
    var deviceId: String = "",

    @SerializedName("expire_time")
    var expireTime: Int = 0,

    @SerializedName("id")
    var id: Int = 0,

    @SerializedName("image")
    var image: String = "",

    @SerializedName("mfa")
    var mfa: Int = 0,

    @SerializedName("mobile")
    var mobile: String = "",

    @SerializedName("name")
    var name: String = "",

    @SerializedName("title")
    var title: String = "",

    @SerializedName("total_quota")
    var totalQuota: Long = 0,

    @SerializedName("used_quota")
    var usedQuota: Long = 0,

    @SerializedName("push_notification_id")
    var pushNotificationId: String = "",

    @SerializedName("change_password")
    var changePassword: Boolean = false,

    @SerializedName("is_passcode_required")
    var isPinLockRequired: Boolean? = null,
) : AccountDataFactory {

    /**
     * Both endpoints come from the caller because the response carries none. An absent
     * is_passcode_required leaves isPinLockRequired null, and that null is passed on unchanged.
     */
    override fun toAccountData(appEndPoint: String, webSocketEndPoint: String): AccountData {
        // Arguments go in by position, so reordering them would silently swap the strings inside
        // the account.
        return AccountData.YaaniAccountData(
            clientId,
            name,
            accessToken,
            pushNotificationId,
            appEndPoint,
            webSocketEndPoint,
            isPinLockRequired
        )
    }
}

/*
 * Holds an access-token reply filled from JSON by Gson and converts it into a YaaniAccountData
 * through toAccountData. Every property is private with no setter, so after deserialization the
 * only way to reach the values is through toAccountData, equals, hashCode and toString. Most
 * fields are lateinit, so any of those methods that reads a field the JSON did not supply throws
 * UninitializedPropertyAccessException.
 */
package com.sysabex.yaaniemail.data.responses

import com.google.gson.annotations.SerializedName
import com.sysabex.yaaniemail.data.models.AccountData
import com.sysabex.yaaniemail.data.models.AccountDataFactory

class MobileConnectAccessTokenResponse : AccountDataFactory {
    @SerializedName("access_token")
    private lateinit var accessToken: String

    @SerializedName("attributes")
    private lateinit var attributes: Attributes

    @SerializedName("client_id")
    private lateinit var clientId: String

    @SerializedName("expires")
    private var expires: Int = 0

    @SerializedName("scope")
    private lateinit var scope: String

    @SerializedName("type")
    private lateinit var type: String

    @SerializedName("user_id")
    private lateinit var userId: String

    @SerializedName("push_notification_id")
    private lateinit var pushNotificationId: String

    @SerializedName("is_passcode_required")
    private var isPinLockRequired: Boolean? = null

    /**
     * Compares all nine fields; reading a lateinit field on either side that was never set throws
     * instead of returning false.
     */
    override fun equals(o: Any?): Boolean {
        if (o === this) return true
        if (o !is MobileConnectAccessTokenResponse) return false
        val other = o as MobileConnectAccessTokenResponse?
        if (this.accessToken != other!!.accessToken) return false
        if (this.attributes != other.attributes) return false
        if (this.clientId != other.clientId) return false
        if (this.expires != other.expires) return false
        if (this.scope != other.scope) return false
        if (this.type != other.type) return false
        if (this.userId != other.userId) return false
        if (this.pushNotificationId != other.pushNotificationId) return false
        // A null pin-lock flag equals only another null.
        if (this.isPinLockRequired == null) {
            if (other.isPinLockRequired != null) return false
        } else if (this.isPinLockRequired != other.isPinLockRequired) return false
        return true
    }

    override fun hashCode(): Int {
        var result = this.accessToken.hashCode()
        result = result * 31 + this.attributes.hashCode()
        result = result * 31 + this.clientId.hashCode()
        result = result * 31 + this.expires
        result = result * 31 + this.scope.hashCode()
        result = result * 31 + this.type.hashCode()
        result = result * 31 + this.userId.hashCode()
        result = result * 31 + this.pushNotificationId.hashCode()
        // A null pin-lock flag contributes 0 to the hash, matching how equals treats two nulls as
        // equal.
        result =
            result * 31 + if (this.isPinLockRequired == null) 0 else this.isPinLockRequired!!.hashCode()
        return result
    }

    override fun toString(): String {
        return "MobileConnectAccessTokenResponse(accessToken=" + this.accessToken + ", attributes=" + this.attributes + ", clientId=" + this.clientId + ", expires=" + this.expires + ", scope=" + this.scope + ", type=" + this.type + ", userId=" + this.userId + ", pushNotificationId=" + this.pushNotificationId + ", isPinLockRequired=" + this.isPinLockRequired + ")"
    }

    /**
     * Only clientId, accessToken, pushNotificationId and isPinLockRequired carry over; accountName
     * is always empty here, and attributes, scope, type, userId and expires are dropped, with both
     * endpoints supplied by the caller.
     */
    override fun toAccountData(appEndPoint: String, webSocketEndPoint: String): AccountData =
        AccountData.YaaniAccountData(
            accountId = clientId,
            accountName = "",
            accessToken = accessToken,
            pushNotificationId = pushNotificationId,
            appEndPoint = appEndPoint,
            webSocketEndPoint = webSocketEndPoint,
            isPinLockRequired = isPinLockRequired
        )
}

/*
 * Holds the access-token reply of a mobile-connect sign-in, which Gson fills from the JSON keys
 * named in each @SerializedName. As an AuthSession, it takes accessToken, clientId and
 * pushNotificationId from the reply and fixes name to null. A key missing from the JSON leaves its
 * field at its starting value: null, or 0 for expires.
 */
package com.sysabex.yaaniemail.services.network.response

import com.google.gson.annotations.SerializedName

class MobileConnectAccessTokenResponse : AuthSession {
    @SerializedName("access_token")
    override var accessToken: String? = null

    @SerializedName("attributes")
    var attributes: Attributes? = null

    @SerializedName("client_id")
    override var clientId: String? = null

    @SerializedName("expires")
    var expires: Int = 0

    @SerializedName("scope")
    var scope: String? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("user_id")
    var userId: String? = null

    @SerializedName("push_notification_id")
    override var pushNotificationId: String? = null

    /**
     * The reply has no name key, so this getter always returns null. It takes no part in equals,
     * hashCode or toString.
     */
    override val name: String?
        get() = null

    /**
     * Two replies are equal only when all eight stored fields match, and attributes is compared
     * through Attributes' own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MobileConnectAccessTokenResponse) return false
        if (accessToken != other.accessToken) return false
        if (attributes != other.attributes) return false
        if (clientId != other.clientId) return false
        if (expires != other.expires) return false
        if (scope != other.scope) return false
        if (type != other.type) return false
        if (userId != other.userId) return false
        if (pushNotificationId != other.pushNotificationId) return false
        return true
    }

    override fun hashCode(): Int {
        // A null field counts as 0 in the hash, so a reply with every field unset hashes to 0.
        var result = accessToken?.hashCode() ?: 0
        result = 31 * result + (attributes?.hashCode() ?: 0)
        result = 31 * result + (clientId?.hashCode() ?: 0)
        result = 31 * result + expires
        result = 31 * result + (scope?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + (pushNotificationId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MobileConnectAccessTokenResponse(accessToken=$accessToken, attributes=$attributes, clientId=$clientId, expires=$expires, scope=$scope, type=$type, userId=$userId, pushNotificationId=$pushNotificationId)"
    }
}

/*
 * Holds the reply to an OTP verification, which Gson fills from the JSON keys in each
 * @SerializedName: the session token and client, the device, profile data, several string settings
 * and quota figures. As an AuthSession, it exposes accessToken, clientId, name and
 * pushNotificationId directly from the reply. A field keeps null or 0 when its key is missing.
 * equals, hashCode and toString each walk the same sixteen fields in declaration order, so a new
 * field must go into all three for equal objects to keep hashing alike.
 */
package com.sysabex.yaaniemail.services.network.response

import com.google.gson.annotations.SerializedName

class OtpVerifyResponse : AuthSession {

    @SerializedName("access_token")
    override var accessToken: String? = null

    @SerializedName("active_sync")
    var activeSync: String? = null

    @SerializedName("archive")
    var archive: String? = null

    @SerializedName("bulkmail")
    var bulkmail: String? = null

    @SerializedName("client_id")
    override var clientId: String? = null

    @SerializedName("device_id")
    var deviceId: String? = null

    @SerializedName("expire_time")
    var expireTime: Int = 0

    @SerializedName("id")
    var id: Int = 0

    @SerializedName("image")
    var image: String? = null

    @SerializedName("mfa")
    var mfa: Int = 0

    @SerializedName("mobile")
    var mobile: String? = null

    /**
     * Unlike the other AuthSession replies here, name is read from the JSON name key rather than
     * fixed to null.
     */
    @SerializedName("name")
    override var name: String? = null

    @SerializedName("title")
    var title: String? = null

    /**
     * The quotas are Long, so values beyond the Int range are kept; each defaults to 0 when its
     * key is absent.
     */
    @SerializedName("total_quota")
    var totalQuota: Long = 0

    @SerializedName("used_quota")
    var usedQuota: Long = 0

    @SerializedName("push_notification_id")
    override var pushNotificationId: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OtpVerifyResponse) return false
        if (accessToken != other.accessToken) return false
        if (activeSync != other.activeSync) return false
        if (archive != other.archive) return false
        if (bulkmail != other.bulkmail) return false
        if (clientId != other.clientId) return false
        if (deviceId != other.deviceId) return false
        if (expireTime != other.expireTime) return false
        if (id != other.id) return false
        if (image != other.image) return false
        if (mfa != other.mfa) return false
        if (mobile != other.mobile) return false
        if (name != other.name) return false
        if (title != other.title) return false
        if (totalQuota != other.totalQuota) return false
        if (usedQuota != other.usedQuota) return false
        if (pushNotificationId != other.pushNotificationId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = accessToken?.hashCode() ?: 0
        result = 31 * result + (activeSync?.hashCode() ?: 0)
        result = 31 * result + (archive?.hashCode() ?: 0)
        result = 31 * result + (bulkmail?.hashCode() ?: 0)
        result = 31 * result + (clientId?.hashCode() ?: 0)
        result = 31 * result + (deviceId?.hashCode() ?: 0)
        // An Int field enters the hash as its own value, and overflow in 31 * result wraps around
        // as Int arithmetic does.
        result = 31 * result + expireTime
        result = 31 * result + id
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + mfa
        result = 31 * result + (mobile?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        // Long.hashCode folds the high and low 32 bits together, so a quota of 5 adds 5 while
        // 4294967296 adds 1.
        result = 31 * result + totalQuota.hashCode()
        result = 31 * result + usedQuota.hashCode()
        result = 31 * result + (pushNotificationId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OtpVerifyResponse(accessToken=$accessToken, activeSync=$activeSync, archive=$archive, bulkmail=$bulkmail, clientId=$clientId, deviceId=$deviceId, expireTime=$expireTime, id=$id, image=$image, mfa=$mfa, mobile=$mobile, name=$name, title=$title, totalQuota=$totalQuota, usedQuota=$usedQuota, pushNotificationId=$pushNotificationId)"
    }


}

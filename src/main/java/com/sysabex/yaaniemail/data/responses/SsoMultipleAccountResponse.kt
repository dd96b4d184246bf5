/*
 * Represents one account entry from the SSO multiple-account list. Display name, email and image
 * are readable by callers, while the device and session fields stay private. Equality, hashing and
 * the text form are written by hand over the same seven fields. This lets instances be compared,
 * deduplicated in sets or used as map keys.
 */
package com.sysabex.yaaniemail.data.responses

import com.google.gson.annotations.SerializedName

class SsoMultipleAccountResponse {

    @SerializedName("sso_device_id")
    private var ssoDeviceId: String? = null

    /**
     * The setter is private, so outside code can only read this value, and it is filled during
     * deserialization.
     */
    @SerializedName("full_name")
    var name: String? = null
        private set

    @SerializedName("email")
    var email: String? = null
        private set

    @SerializedName("image")
    var image: String? = null
        private set

    @SerializedName("sso_device_type")
    private var ssoDeviceType: String? = null

    @SerializedName("expires")
    private var expires: String? = null

    @SerializedName("last_activation_time")
    private var lastActivationTime: String? = null

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is SsoMultipleAccountResponse) return false

        val that = o

        // Each check treats two nulls as equal and a null against a non-null as different before
        // moving on to the next field.
        if (if (name != null) name != that.name else that.name != null) return false
        if (if (email != null) email != that.email else that.email != null) return false
        if (if (image != null) image != that.image else that.image != null) return false
        if (if (ssoDeviceId != null) ssoDeviceId != that.ssoDeviceId else that.ssoDeviceId != null)
            return false
        if (if (ssoDeviceType != null) ssoDeviceType != that.ssoDeviceType else that.ssoDeviceType != null)
            return false
        if (if (expires != null) expires != that.expires else that.expires != null) return false
        return if (lastActivationTime != null) lastActivationTime == that.lastActivationTime else that.lastActivationTime == null

    }

    /**
     * Folds the seven fields in the same order as equals with multiplier 31, counting null as 0.
     * For example, with only expires set to "a", the result is 97 times 31, which is 3007.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (ssoDeviceId?.hashCode() ?: 0)
        result = 31 * result + (ssoDeviceType?.hashCode() ?: 0)
        result = 31 * result + (expires?.hashCode() ?: 0)
        result = 31 * result + (lastActivationTime?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SsoMultipleAccountResponse(" +
                "name=" + name +
                ", email=" + email +
                ", image=" + image +
                ", ssoDeviceId=" + ssoDeviceId +
                ", ssoDeviceType=" + ssoDeviceType +
                ", expires=" + expires +
                ", lastActivationTime=" + lastActivationTime +
                ")"
    }
}

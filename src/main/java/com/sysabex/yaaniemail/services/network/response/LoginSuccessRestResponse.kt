/*
 * Describes a successful login as Gson parses it from JSON, and exposes the token, client id, name
 * and push notification id through AuthSession. It can pass between Android components as a
 * Parcelable: writeToParcel writes every constructor field in a fixed order, and CREATOR reads
 * them back in that same order to rebuild the object. equals and hashCode cover every field, with
 * totalQuota compared through compareTo. Most fields are private and are used only by equality,
 * toString and parceling.
 */
package com.sysabex.yaaniemail.services.network.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LoginSuccessRestResponse(
    @SerializedName("access_token") override val accessToken: String,
    @SerializedName("active_sync") private val activeSync: String,
    @SerializedName("archive") private val archive: String,
    @SerializedName("bulkmail") private val bulkmail: String,
    @SerializedName("client_id") override val clientId: String,
    @SerializedName("expire_time") private val expireTime: Int,
    @SerializedName("image") private val image: String,
    @SerializedName("mfa") private val mfa: Int,
    @SerializedName("name") override val name: String,
    @SerializedName("permissions") private val permissions: List<String>,
    @SerializedName("settings") private val settings: Settings,
    @SerializedName("title") private val title: String,
    @SerializedName("total_quota") private val totalQuota: Double,
    @SerializedName("used_quota") private val usedQuota: String,
    @SerializedName("two_fa_time_out") val twoFactorAuthenticationTimeout: Int,
    @SerializedName("two_fa_security") private val twoFactorAuthentication: Int,
    @SerializedName("two_fa_code") val twoFactorAuthenticationCode: String?,
    @SerializedName("push_notification_id") override val pushNotificationId: String
) : AuthSession, Parcelable {

    /**
     * Only the exact value 1 from two_fa_security counts as enabled; 0, 2 or any other number
     * gives false.
     */
    val isTwoFactorAuthenticationEnabled: Boolean get() = twoFactorAuthentication == 1

    /**
     * Returns the same value as clientId under a second name.
     */
    val clientIdentifier: String
        get() = clientId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginSuccessRestResponse) return false

        if (accessToken != other.accessToken) return false
        if (activeSync != other.activeSync) return false
        if (archive != other.archive) return false
        if (bulkmail != other.bulkmail) return false
        if (clientId != other.clientId) return false
        if (expireTime != other.expireTime) return false
        if (image != other.image) return false
        if (mfa != other.mfa) return false
        if (name != other.name) return false
        if (permissions != other.permissions) return false
        if (settings != other.settings) return false
        if (title != other.title) return false
        // compareTo agrees with Double.hashCode on the edge cases: NaN equals NaN, and 0.0 differs
        // from -0.0, so equal objects always share a hash.
        if (totalQuota.compareTo(other.totalQuota) != 0) return false
        if (usedQuota != other.usedQuota) return false
        if (twoFactorAuthenticationTimeout != other.twoFactorAuthenticationTimeout) return false
        if (twoFactorAuthentication != other.twoFactorAuthentication) return false
        if (twoFactorAuthenticationCode != other.twoFactorAuthenticationCode) return false
        if (pushNotificationId != other.pushNotificationId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = accessToken.hashCode()
        result = 31 * result + activeSync.hashCode()
        result = 31 * result + archive.hashCode()
        result = 31 * result + bulkmail.hashCode()
        result = 31 * result + clientId.hashCode()
        result = 31 * result + expireTime
        result = 31 * result + image.hashCode()
        result = 31 * result + mfa
        result = 31 * result + name.hashCode()
        result = 31 * result + permissions.hashCode()
        result = 31 * result + settings.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + totalQuota.hashCode()
        result = 31 * result + usedQuota.hashCode()
        result = 31 * result + twoFactorAuthenticationTimeout
        result = 31 * result + twoFactorAuthentication
        // This is the only nullable field; a null code adds 0 to the hash.
        result = 31 * result + (twoFactorAuthenticationCode?.hashCode() ?: 0)
        result = 31 * result + pushNotificationId.hashCode()
        return result
    }

    override fun toString(): String {
        return "LoginSuccessRestResponse(accessToken=$accessToken, activeSync=$activeSync, " +
                "archive=$archive, bulkmail=$bulkmail, clientId=$clientId, " +
                "expireTime=$expireTime, image=$image, mfa=$mfa, name=$name, " +
                "permissions=$permissions, settings=$settings, title=$title, " +
                "totalQuota=$totalQuota, usedQuota=$usedQuota, " +
                "twoFactorAuthenticationTimeout=$twoFactorAuthenticationTimeout, " +
                "twoFactorAuthentication=$twoFactorAuthentication, " +
                "twoFactorAuthenticationCode=$twoFactorAuthenticationCode, " +
                "pushNotificationId=$pushNotificationId)"
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of writes here is a contract with createFromParcel. Adding, removing or reordering
     * a write without the matching read shifts every later field, so those reads get the wrong
     * data.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessToken)
        parcel.writeString(activeSync)
        parcel.writeString(archive)
        parcel.writeString(bulkmail)
        parcel.writeString(clientId)
        parcel.writeInt(expireTime)
        parcel.writeString(image)
        parcel.writeInt(mfa)
        parcel.writeString(name)
        parcel.writeStringList(permissions)
        // Settings writes its own fields inline at this position, and Settings.CREATOR reads them
        // back from the same position in createFromParcel.
        settings.writeToParcel(parcel, 0)
        parcel.writeString(title)
        parcel.writeDouble(totalQuota)
        parcel.writeString(usedQuota)
        parcel.writeInt(twoFactorAuthenticationTimeout)
        parcel.writeInt(twoFactorAuthentication)
        // A null code is written as a null string, and readString returns null for it when the
        // parcel is read.
        parcel.writeString(twoFactorAuthenticationCode)
        parcel.writeString(pushNotificationId)
    }

    /**
     * Android finds the static CREATOR field to rebuild parcels, so the companion object carries
     * that name.
     */
    companion object CREATOR : Parcelable.Creator<LoginSuccessRestResponse> {
        override fun createFromParcel(parcel: Parcel): LoginSuccessRestResponse {
            // Each !! throws NullPointerException if its string or list comes back null. The
            // two-factor code is read as nullable instead, and a null push notification id becomes
            // an empty string.
            return LoginSuccessRestResponse(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                Settings.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString().orEmpty()
            )
        }

        /**
         * Returns an array of the requested size with every slot null, for the parcel framework to
         * fill.
         */
        override fun newArray(size: Int): Array<LoginSuccessRestResponse?> {
            return arrayOfNulls(size)
        }
    }
}
